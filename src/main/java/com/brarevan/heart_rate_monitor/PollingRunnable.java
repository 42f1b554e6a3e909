package com.brarevan.heart_rate_monitor;

import android.view.View;

class PollingRunnable implements Runnable {

    PollingRunnable(HeartRateFragment HeartRateFragment, View view) {
        this.fragment = HeartRateFragment;
        this.view = view;
    }

    /**
     * Posts an update to the UI thread every 100 ms until a stop is requested.
     */
    @Override
    public void run() {
        try {
            // Ends within one 100 ms sleep after stopMeasurement sets stopRequested; an interrupt
            // also ends the loop without any output.
            while (!fragment.stopRequested) {

                Thread.sleep(100);
                // Posting is skipped on any pass where getActivity() returns null, and the loop keeps
                // polling.
                if (fragment.getActivity() != null)
                    fragment.getActivity().runOnUiThread(new PulseDialogRunnable(this));

            }
        } catch (InterruptedException eExc) {

        }
    }

    final HeartRateFragment fragment;
    final View view;
}
