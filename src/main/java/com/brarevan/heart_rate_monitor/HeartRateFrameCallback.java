/*
 * Camera preview handler that turns each frame into one brightness sample and runs the whole pulse
 * measurement on static state in HeartRateFragment. Per frame it derives a relative slope from the
 * previous and current sample, keeps a window of eight absolute slopes, and marks a beat (RED)
 * when a falling slope exceeds the window mean by 2.5 standard deviations. Each new beat appends
 * the interval since the previous beat to samples, and a middle band of those intervals drives the
 * live bpm text and progress bar. It sets active when no steady rhythm appears in time; after 20
 * intervals it either resets or publishes heartRate, sets pending for PulseDialogRunnable and
 * releases the camera.
 */
package com.brarevan.heart_rate_monitor;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds no state of its own: everything it reads and writes is a static field of
 * HeartRateFragment, so those fields must be set up before the first frame arrives.
 */
final class HeartRateFrameCallback implements Camera.PreviewCallback {
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A missing frame buffer or preview size throws a NullPointerException at once instead of
        // producing a sample.
        if (data == null) {
            throw new NullPointerException();
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null) {
            throw new NullPointerException();
        }

        long now = System.currentTimeMillis();
        // dt is the gap in ms since the previous frame; on the first frame it is measured from
        // whatever lastUpdateTime already holds.
        long dt = now - HeartRateFragment.lastUpdateTime;
        HeartRateFragment.lastUpdateTime = now;
        int width = size.width;
        int height = size.height;
        // The clone gives averageRed its own copy of the frame buffer.
        float redAverage = FrameRedAnalyzer.averageRed(data.clone(), width, height);
        // smoothedValues is a two-slot history: slot 0 becomes the previous sample and slot 1 the
        // current one.
        HeartRateFragment.smoothedValues[0] = HeartRateFragment.smoothedValues[1];
        HeartRateFragment.smoothedValues[1] = redAverage;
        // speed is the previous sample scaled by dt in seconds, so the slope below is change
        // relative to both the previous level and the frame time.
        float speed = (HeartRateFragment.smoothedValues[0]) * dt / 1000.0f;
        int tempRunningAverage2;
        int tempRunningSum2 = 0;
        int tempRunningCount2 = 0;
        float stdDev = 0;
        float mean = 0;
        // Example: previous 200, current 198, dt 50 ms gives speed 10 and slope -0.2. A zero
        // previous sample or zero dt makes this float division yield infinity or NaN rather than
        // throw.
        float slope = (redAverage - HeartRateFragment.smoothedValues[0]) / speed;
        BeatColor currentZone = HeartRateFragment.currentZone;
        long builtinNow = System.currentTimeMillis();
        // maxBrightness starts at recentBeats[0], and each positive entry below it replaces it
        // with that entry minus 5; the same loop sums the positive entries of the ten-slot buffer.
        HeartRateFragment.maxBrightness = HeartRateFragment.recentBeats[0];
        for (int i6 = 0; i6 < HeartRateFragment.recentBeats.length; i6++) {
            if (HeartRateFragment.recentBeats[i6] > 0) {
                if (HeartRateFragment.maxBrightness > HeartRateFragment.recentBeats[i6]) {
                    HeartRateFragment.maxBrightness = HeartRateFragment.recentBeats[i6] - 5;

                }
                tempRunningSum2 = tempRunningSum2 + HeartRateFragment.recentBeats[i6];
                tempRunningCount2++;
            }
        }
        if (tempRunningCount2 > 0)
            tempRunningAverage2 = tempRunningSum2 / tempRunningCount2;

        // The slope window has to fill to eight entries before any beat test runs.
        if (HeartRateFragment.peaks.size() < 8) {
            HeartRateFragment.peaks.add(Math.abs(slope));
        }

        // A zero sample empties the window, so detection starts again only after eight more
        // frames.
        if (redAverage == 0) {

            HeartRateFragment.peaks.clear();

        }
        // Population statistics of the eight absolute slopes: their mean, and a standard deviation
        // with divisor 8.
        if (HeartRateFragment.peaks.size() == 8) {
            stdDev = 0;
            mean = 0;
            for (int i2 = 0; i2 < HeartRateFragment.peaks.size(); i2++) {

                mean = mean + HeartRateFragment.peaks.get(i2);

            }
            if (HeartRateFragment.peaks.size() == 0) {
                mean = slope;
            } else
                mean = mean / HeartRateFragment.peaks.size();
            float Variance = 0;
            for (int i3 = 0; i3 < HeartRateFragment.peaks.size(); i3++) {
                float dif = HeartRateFragment.peaks.get(i3) - mean;
                Variance = Variance + dif * (HeartRateFragment.peaks.get(i3) - mean);
            }
            stdDev = (float) Math.sqrt((Variance / HeartRateFragment.peaks.size()));
        }

        // Beat test, run only with a full window; the 300 ms minimum since lastSampleTime rejects
        // beats closer than that (over 200 per minute), and no beat counts while helpShown is set.
        if ((HeartRateFragment.peaks.size() == 8)) {
            // a falling slope well above the recent spread counts as a beat
            if (Math.abs(slope) > stdDev * 2.5 + mean && slope < 0 && builtinNow - HeartRateFragment.lastSampleTime > 300 && !HeartRateFragment.helpShown) {
                currentZone = BeatColor.RED;
                // drop the last slope while in the red zone
                HeartRateFragment.peaks.remove(7);

                // Only the GREEN to RED edge counts. pauseTime marks it, and a gap under 2000 ms
                // becomes a sample, so beats 800 ms apart append 800. lastSampleTime moves even
                // after a longer gap, so a long pause starts a fresh series.
                if (currentZone != HeartRateFragment.currentZone) {
                    HeartRateFragment.pauseTime = builtinNow;
                    if (builtinNow - HeartRateFragment.lastSampleTime < 2000) {
                        HeartRateFragment.average = HeartRateFragment.average + 1;
                        HeartRateFragment.samples.add((int) (builtinNow - HeartRateFragment.lastSampleTime));
                    }
                    HeartRateFragment.logDebug("rawData", Integer.toString(1000000));
                    HeartRateFragment.lastSampleTime = builtinNow;
                }
            } else {
                currentZone = BeatColor.GREEN;
                // A RED to GREEN change within 90 ms of the beat edge is held as RED; otherwise
                // lastBeatTime records when the beat ended.
                if (currentZone != HeartRateFragment.currentZone) {
                    if (builtinNow - HeartRateFragment.pauseTime < 90) {
                        currentZone = BeatColor.RED;
                    } else {
                        HeartRateFragment.lastBeatTime = builtinNow;
                    }

                }
            }
        }

        // Rolls the window: the oldest slope leaves and this frame's joins, keeping eight. After a
        // beat has removed index 7 the size is seven, so this is skipped and the next frame
        // refills the window through the add above.
        if (HeartRateFragment.peaks.size() == 8) {

            HeartRateFragment.peaks.remove(0);
            HeartRateFragment.peaks.add(Math.abs(slope));
        }

        // recentBeats is a ten-slot ring: pendingCount wraps from 10 to 0 before the write, so
        // slots 0 to 9 are filled in turn.
        if (HeartRateFragment.pendingCount == 10) {
            HeartRateFragment.pendingCount = 0;
        }
        HeartRateFragment.recentBeats[HeartRateFragment.pendingCount] = (int) redAverage;
        HeartRateFragment.pendingCount++;
        // Entered when this frame's zone differs from the stored one. samples is copied before
        // sorting so that its own order, oldest first, is kept for the remove(0) calls below.
        if (currentZone != HeartRateFragment.currentZone) {
            ArrayList<Integer> measurementIntervals = new ArrayList<Integer>(HeartRateFragment.samples);

            // The live estimate needs 4 to 20 intervals, and only this block stores the new zone
            // into HeartRateFragment.currentZone; with other counts the stored zone stays as it
            // was.
            if (HeartRateFragment.samples.size() >= 4 && HeartRateFragment.samples.size() <= 20) {
                Collections.sort(measurementIntervals);
                int startSample = 0, endSample = 0;
                int midsample = (measurementIntervals.size() / 2);
                // Picks a central band of two to four sorted intervals: 8 intervals use indices 2
                // to 5, and 20 use 8 to 11. Counts outside 4 to 20 cannot get here, so the default
                // case is not taken.
                switch (HeartRateFragment.samples.size()) {
                    case 4:
                        startSample = 1;
                        endSample = 2;
                        break;
                    case 5:
                        startSample = 1;
                        endSample = 3;
                        break;
                    case 6:
                        startSample = 2;
                        endSample = 4;
                        break;
                    case 7:
                        startSample = 2;
                        endSample = 5;
                        break;
                    case 8:
                        startSample = 2;
                        endSample = 5;
                        break;
                    case 9:
                        startSample = 3;
                        endSample = 6;
                        break;
                    case 10:
                        startSample = 3;
                        endSample = 6;
                        break;
                    case 11:
                        startSample = 4;
                        endSample = 7;
                        break;
                    case 12:
                        startSample = 4;
                        endSample = 7;
                        break;
                    case 13:
                        startSample = 5;
                        endSample = 8;
                        break;
                    case 14:
                        startSample = 5;
                        endSample = 8;
                        break;
                    case 15:
                        startSample = 6;
                        endSample = 9;
                        break;
                    case 16:
                        startSample = 6;
                        endSample = 9;
                        break;
                    case 17:
                        startSample = 7;
                        endSample = 10;
                        break;
                    case 18:
                        startSample = 7;
                        endSample = 10;
                        break;
                    case 19:
                        startSample = 8;
                        endSample = 11;
                        break;
                    case 20:
                        startSample = 8;
                        endSample = 11;
                        break;
                    default:
                        startSample = 2;
                        endSample = 3;
                        break;
                }
                float startAverage = 0;
                for (int i8 = startSample; i8 <= endSample; i8++) {
                    startAverage = startAverage + measurementIntervals.get(i8);
                }
                // totalAverage is the band mean in ms; for the sorted intervals 700, 760, 790,
                // 800, 810, 820, 840, 900 the band 790 to 820 averages 805.
                float totalAverage = startAverage / ((endSample - startSample) + 1);
                float midAverage = 0;
                for (int i9 = midsample - 2; i9 < midsample + 2; i9++) {
                    midAverage = midAverage + measurementIntervals.get(i9);
                }

                // diff is the band's variance over its mean, as disperation is below.
                float squareSum = 0;
                for (int i10 = startSample; i10 <= endSample; i10++) {
                    squareSum = squareSum + (measurementIntervals.get(i10) - totalAverage) * (measurementIntervals.get(i10) - totalAverage);
                }
                double diff = squareSum / ((endSample - startSample) + 1) / totalAverage;
                // Above 13 intervals a dispersion over 4 drops the oldest interval; at 11 to 13 it
                // takes over 10, and at 8 to 10 over 20. For the band 790, 800, 810, 820 around
                // 805, squareSum is 500, variance 125 and diff about 0.16, so nothing is dropped.
                if (diff > 4 && HeartRateFragment.samples.size() > 13) {
                    HeartRateFragment.samples.remove(0);
                } else if (diff > 10 && HeartRateFragment.samples.size() > 10) {
                    HeartRateFragment.samples.remove(0);
                } else if (diff > 20 && HeartRateFragment.samples.size() > 7) {
                    HeartRateFragment.samples.remove(0);
                }
                HeartRateFragment.minDiff = diff;
                // sampleIndex is the live rate, 60000 divided by the band mean, so 805 ms gives
                // 74. It is shown only for a band mean between 300 and 1500 ms (between 40 and 200
                // per minute) and a diff below 20.
                HeartRateFragment.sampleIndex = (int) (60000 / totalAverage);
                if ((totalAverage > 300) && (totalAverage < 1500)) {
                    if (HeartRateFragment.minDiff < 20)

                        HeartRateFragment.bpmText
                                .setText(String.valueOf(HeartRateFragment.sampleIndex));

                }
                HeartRateFragment.currentZone = currentZone;
                HeartRateFragment.previousZone = BeatColor.RED;
                // postInvalidate queues the redraw instead of drawing inside this callback.
                HeartRateFragment.imageView.postInvalidate();

                // Progress counts intervals out of 19: 10 give 52, 19 give 100, and 20 give 105
                // until the final result resets it.
                int normalizedValue = (HeartRateFragment.samples.size() * 100) / 19;
                HeartRateFragment.progressBar.setProgress(normalizedValue);
            }
        } else {
            // Without a zone change the stored zone goes back to GREEN; previousZone and
            // lastBeatTime change only once at least 120 ms have passed since the last beat edge.
            HeartRateFragment.currentZone = BeatColor.GREEN;
            if (builtinNow - HeartRateFragment.pauseTime < 120) {
            } else {
                HeartRateFragment.lastBeatTime = builtinNow;
                HeartRateFragment.previousZone = BeatColor.GREEN;
                HeartRateFragment.imageView.postInvalidate();
            }
            int normalizedValue = (HeartRateFragment.samples.size() * 100) / 19;
            HeartRateFragment.progressBar.setProgress(normalizedValue);
        }
        // check for detection error
        if (HeartRateFragment.minDiff > 4) {
            // The reset value 10000000 for minDiff always passes the test above. With 4 or more
            // intervals the allowance is 2000 ms each plus 10000, so 5 intervals allow 20000 ms
            // from startTime; with fewer than 4 it is 18000 ms.
            if (builtinNow - HeartRateFragment.startTime > HeartRateFragment.samples.size() * 2000 + 10000 && HeartRateFragment.samples.size() >= 4 && !HeartRateFragment.helpShown) {
                HeartRateFragment.active = true;
            } else if (HeartRateFragment.samples.size() < 4 && builtinNow - HeartRateFragment.startTime > 18000 && !HeartRateFragment.helpShown) {
                HeartRateFragment.active = true;
            }
        }
        // active is not cleared in this method; PulseDialogRunnable reads it to show the help
        // dialog.
        if (HeartRateFragment.active) {
            // detection failed: reset the measurement state
            HeartRateFragment.startTime = System.currentTimeMillis();
            HeartRateFragment.average = 0;
            HeartRateFragment.measuring.set(false);
            HeartRateFragment.peaks.clear();
            HeartRateFragment.samples.clear();
            HeartRateFragment.timestamps.clear();
            HeartRateFragment.beatCount = 0;
            HeartRateFragment.minDiff = 10000000;
            HeartRateFragment.sampleIndex = 0;
            HeartRateFragment.bpmText.setText("--");
            HeartRateFragment.currentZone = BeatColor.GREEN;
            HeartRateFragment.previousZone = BeatColor.GREEN;
            if (HeartRateFragment.previewHolder != null)
                HeartRateFragment.previewHolder.removeCallback(HeartRateFragment.surfaceCallback);
            HeartRateFragment.startTime = System.currentTimeMillis();
            HeartRateFragment.startPending = false;
            HeartRateFragment.statusView.setVisibility(View.GONE);
        } else {
            // Final result once 20 intervals are held: sorting and then trimming eight from each
            // end keeps the middle ones, so 20 intervals leave 4. The size > 11 test always holds
            // at this point.
            if (HeartRateFragment.samples.size() >= 20) {
                Collections.sort(HeartRateFragment.samples);
                int heartRate = 1;
                double disperation = 0;
                if (HeartRateFragment.samples.size() > 11) {
                    // drop the eight shortest and eight longest intervals
                    HeartRateFragment.samples.remove(0);
                    HeartRateFragment.samples.remove(0);
                    HeartRateFragment.samples.remove(0);
                    HeartRateFragment.samples.remove(0);
                    HeartRateFragment.samples.remove(0);
                    HeartRateFragment.samples.remove(0);
                    HeartRateFragment.samples.remove(0);
                    HeartRateFragment.samples.remove(0);
                    HeartRateFragment.samples.remove(HeartRateFragment.samples.size() - 1);
                    HeartRateFragment.samples.remove(HeartRateFragment.samples.size() - 1);
                    HeartRateFragment.samples.remove(HeartRateFragment.samples.size() - 1);
                    HeartRateFragment.samples.remove(HeartRateFragment.samples.size() - 1);
                    HeartRateFragment.samples.remove(HeartRateFragment.samples.size() - 1);
                    HeartRateFragment.samples.remove(HeartRateFragment.samples.size() - 1);
                    HeartRateFragment.samples.remove(HeartRateFragment.samples.size() - 1);
                    HeartRateFragment.samples.remove(HeartRateFragment.samples.size() - 1);

                    int averageSum = 0;
                    for (int i9 = 0; i9 < HeartRateFragment.samples.size(); i9++) {

                        averageSum = averageSum + HeartRateFragment.samples.get(i9);
                    }
                    // average uses integer division before widening, and variance is kept as an
                    // int that is truncated at each step. Example: 790, 800, 800, 810 give average
                    // 800, variance 200 and then 50 per interval, disperation 0.0625 and heartRate
                    // 75.
                    double average = averageSum / HeartRateFragment.samples.size();
                    int variance = 0;
                    for (int i9 = 0; i9 < HeartRateFragment.samples.size(); i9++) {
                        variance = (int) (variance + (HeartRateFragment.samples.get(i9) - average) * (HeartRateFragment.samples.get(i9) - average));
                    }
                    float varianceFloat = variance / HeartRateFragment.samples.size();


                    HeartRateFragment.logDebug("rawData", "Variance is" + Float.toString(varianceFloat) + System.getProperty("line.separator") + ",");
                    HeartRateFragment.logDebug("rawData", "Mean is" + Float.toString((int) average) + System.getProperty("line.separator") + ",");
                    disperation = varianceFloat / average;
                    HeartRateFragment.logDebug("rawData", "disperation is" + Double.toString(disperation) + System.getProperty("line.separator") + ",");
                    Log.i("HeartRateMonitor", "disperation is" + Double.toString(disperation));
                    Log.i("HeartRateMonitor", "Variance is" + Double.toString(varianceFloat));
                    Log.i("HeartRateMonitor", "mean is" + Double.toString(average));

                    heartRate = (int) (60000 / average);
                }
                // A rate below 30 or above 210, or a disperation above 3.5, clears the measurement
                // as a failure would but leaves active unset. It then returns early, since
                // measuring has already been cleared.
                if (heartRate < 30 || heartRate > 210 || disperation > 3.5) {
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
                    if (HeartRateFragment.previewHolder != null)
                        HeartRateFragment.previewHolder.removeCallback(HeartRateFragment.surfaceCallback);

                    HeartRateFragment.startPending = false;
                    return;

                }
                // Accepted: heartRate and pending pass the result to PulseDialogRunnable; then the
                // preview is stopped, its callback removed and the camera released and nulled, so
                // no further frames arrive.
                HeartRateFragment.heartRate = heartRate;
                HeartRateFragment.pending = true;
                HeartRateFragment.minDiff = 10000000;
                HeartRateFragment.sampleIndex = 0;
                HeartRateFragment.samples.clear();

                HeartRateFragment.samples.clear();
                HeartRateFragment.peaks.clear();

                HeartRateFragment.average = 0;

                HeartRateFragment.camera.stopPreview();
                HeartRateFragment.camera.setPreviewCallback(null);
                HeartRateFragment.startPending = false;
                if (HeartRateFragment.previewHolder != null)
                    HeartRateFragment.previewHolder.removeCallback(HeartRateFragment.surfaceCallback);
                if (HeartRateFragment.camera != null) {
                    HeartRateFragment.camera.release();
                    HeartRateFragment.camera = null;
                }
                HeartRateFragment.currentZone = BeatColor.GREEN;
                HeartRateFragment.previousZone = BeatColor.GREEN;
                HeartRateFragment.startTime = System.currentTimeMillis();
                // zoneCounts holds the last three results in a ring indexed by dataCount, which
                // wraps at 3. The positive-entry count below is at least one, because the value
                // just stored is 30 or more.
                if (HeartRateFragment.dataCount == 3) {
                    HeartRateFragment.dataCount = 0;
                }
                HeartRateFragment.zoneCounts[HeartRateFragment.dataCount] = heartRate;
                HeartRateFragment.dataCount++;
                tempRunningAverage2 = 0;
                tempRunningSum2 = 0;
                tempRunningCount2 = 0;
                for (int i = 0; i < HeartRateFragment.zoneCounts.length; i++) {
                    if (HeartRateFragment.zoneCounts[i] > 0) {
                        tempRunningSum2 = tempRunningSum2 + HeartRateFragment.zoneCounts[i];
                        tempRunningCount2++;
                    }
                }
                tempRunningAverage2 = tempRunningSum2 / tempRunningCount2;

                HeartRateFragment.bpmText.setText(String.valueOf(heartRate));
                HeartRateFragment.startTime = System.currentTimeMillis();

                HeartRateFragment.average = 0;
            }

            // Runs for every frame that did not fail detection, whether or not a result was
            // produced.
            HeartRateFragment.measuring.set(false);
        }
    }
}
