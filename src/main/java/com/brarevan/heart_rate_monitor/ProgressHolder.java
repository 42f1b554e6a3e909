package com.brarevan.heart_rate_monitor;

/**
 * Animates the result bars up to the value updateView left in progressValue: it restarts from 0
 * and posts a ProgressUpdater to the fragment's handler every few milliseconds, each showing one
 * step of 2 above the value set before it, until that value is reached.
 */
class ProgressHolder implements Runnable {
    final HeartRateChartFragment fragment;

    ProgressHolder(HeartRateChartFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (!fragment.resultShown) {
            return;
        }
        int target = fragment.progressValue;
        // An odd target starts from 1, so the last step lands on it exactly.
        for (int value = target % 2; value < target; value += 2) {
            fragment.progressValue = value;
            fragment.handler.post(new ProgressUpdater(this));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
