/*
 * Click handler for the result dialog's negative button, wired by PulseDialogRunnable. It clears
 * the fragment's ready flag, decides whether to call MainActivity.showAd, then dismisses the
 * shared helpDialog. It applies the same rule as ResultCancelListener and SaveMeasurementListener:
 * the last stored record must be at least ten minutes old, or absent. The call is also skipped on
 * counter values 4, 8, 15 or 30 unless Never_update is set.
 */
package com.brarevan.heart_rate_monitor;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DialogDismissListener implements View.OnClickListener {
    private final PulseDialogRunnable owner;

    DialogDismissListener(PulseDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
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

            // Ten minutes is 600000 ms; a last record saved five minutes ago gives diff near
            // 300000, so showAd is not called.
            long diff = System.currentTimeMillis() - previousDate.getTime();
            allowPrompt = diff >= 600000;
            Log.d("time differnce", "is" + Long.toString(diff));
        }

        // PulseDialogRunnable increased numberOfOpen_new before showing this dialog, so a value of
        // 4 means this is the fourth result dialog shown.
        int totalMeasurements = recordLookup.getInt("numberOfOpen_new", 0);
        if ((!legacyFlag && (totalMeasurements == 4 || totalMeasurements == 8 || totalMeasurements == 15 || totalMeasurements == 30))) {
            allowPrompt = false;
        }

        if (allowPrompt) {
            MainActivity.showAd();
        }

        owner.owner.fragment.helpDialog.dismiss();
    }
}
