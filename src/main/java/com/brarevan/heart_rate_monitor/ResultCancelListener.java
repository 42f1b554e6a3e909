/*
 * Cancel handler for the result dialog, set by PulseDialogRunnable for when the dialog is
 * cancelled rather than closed by a button. It clears the ready flag and applies the same showAd
 * rule as DialogDismissListener. The call is made only when there is no last record or that record
 * is at least ten minutes old. It is skipped on counter values 4, 8, 15 or 30 while Never_update
 * is false.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ResultCancelListener implements DialogInterface.OnCancelListener {
    private final PulseDialogRunnable owner;

    ResultCancelListener(PulseDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        HeartRateFragment.ready = false;
        SharedPreferences recordLookup = owner.owner.fragment.getActivity().getApplicationContext()
                .getSharedPreferences("MyPref", 0);
        SharedPreferences.Editor recordEditor = recordLookup.edit();
        HeartRateRecord previous = HeartRateFragment.controller.getLastRecord();
        boolean legacyFlag = recordLookup.getBoolean("Never_update", false);
        boolean allowPrompt = true;

        if (previous != null) {
            Date previousDate = null;
            SimpleDateFormat timestampParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                previousDate = timestampParser.parse(previous.getLabel());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The record label is parsed as yyyy-MM-dd HH:mm:ss in the default locale; 600000 ms
            // is the ten-minute threshold.
            long diff = System.currentTimeMillis() - previousDate.getTime();
            allowPrompt = diff >= 600000;
            Log.d("time differnce", "is" + Long.toString(diff));
        }

        int totalMeasurements = recordLookup.getInt("numberOfOpen_new", 0);
        if ((!legacyFlag && (totalMeasurements == 4 || totalMeasurements == 8 || totalMeasurements == 15 || totalMeasurements == 30))) {
            allowPrompt = false;
        }

        // There is no dismiss call here, unlike the button handlers, because a cancelled dialog is
        // already being closed.
        if (allowPrompt) {
            MainActivity.showAd();
        }
    }
}
