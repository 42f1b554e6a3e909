/*
 * Handles the help dialog's OK button with the same reset as dismissing it. It clears helpShown,
 * active and measuring, empties HeartRateFragment's static sample, timestamp and peak lists,
 * zeroes the counters and average, restores GREEN zones and the "--" rate, and sets startTime to
 * the current time.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
  DialogOkListener(HeartRateFragment HeartRateFragment) {
    this.fragment = HeartRateFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    HeartRateFragment.helpShown = false;
    HeartRateFragment.active = false;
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

  }

  final HeartRateFragment fragment;
}
