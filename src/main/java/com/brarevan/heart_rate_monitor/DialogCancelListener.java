/*
 * Handles the help dialog being dismissed without its button. It clears helpShown, active and
 * measuring, and resets HeartRateFragment's static measurement state: it empties the sample,
 * timestamp and peak lists, zeroes the counters and average, restores GREEN zones and the "--"
 * rate, and sets startTime to the current time.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
  DialogCancelListener(HeartRateFragment HeartRateFragment) {
    this.fragment = HeartRateFragment;
  }

  @Override
  public void onCancel(DialogInterface dialog) {

    HeartRateFragment.startTime = System.currentTimeMillis();

    HeartRateFragment.average = 0;
    HeartRateFragment.measuring.set(false);
    HeartRateFragment.peaks.clear();
    HeartRateFragment.samples.clear();
    HeartRateFragment.timestamps.clear();

    HeartRateFragment.beatCount = 0;
    HeartRateFragment.bpmText.setText("--");
    HeartRateFragment.minDiff = 10000000;
    HeartRateFragment.sampleIndex = 0;

    HeartRateFragment.currentZone = BeatColor.GREEN;
    HeartRateFragment.previousZone = BeatColor.GREEN;
    HeartRateFragment.startTime = System.currentTimeMillis();
    HeartRateFragment.helpShown = false;
    HeartRateFragment.active = false;
  }

  final HeartRateFragment fragment;
}
