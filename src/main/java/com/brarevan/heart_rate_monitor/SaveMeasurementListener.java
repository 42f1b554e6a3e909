/*
 * Click handler for the result dialog's save button. It turns the checked radio button into a
 * state label and stores a record of HeartRateFragment.heartRate through the controller, with the
 * current time, calendar fields, day name, state and comment. Then it moves the view pager to its
 * second page, applies the same showAd rule as the other result handlers and dismisses the dialog.
 */
package com.brarevan.heart_rate_monitor;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the dialog's radio group, its four buttons and the comment field, which
 * PulseDialogRunnable passes in when it prepares the dialog.
 */
class SaveMeasurementListener implements View.OnClickListener {
    private final PulseDialogRunnable owner;
    private final RadioGroup radioGroup;
    private final RadioButton generalRadio;
    private final RadioButton restRadio;
    private final RadioButton exercisingRadio;
    private final RadioButton postWorkoutRadio;
    private final EditText commentField;

    SaveMeasurementListener(PulseDialogRunnable owner, RadioGroup radioGroup, RadioButton generalRadio,
            RadioButton restRadio, RadioButton exercisingRadio, RadioButton postWorkoutRadio, EditText commentField) {
        this.owner = owner;
        this.radioGroup = radioGroup;
        this.generalRadio = generalRadio;
        this.restRadio = restRadio;
        this.exercisingRadio = exercisingRadio;
        this.postWorkoutRadio = postWorkoutRadio;
        this.commentField = commentField;
    }

    @Override
    public void onClick(View v) {
        HeartRateFragment.ready = false;
        // The selection is matched by view id; when no button is checked, the else branch records
        // Rest, not the initial General.
        int checkedId = radioGroup.getCheckedRadioButtonId();
        String state = "General";
        if (checkedId == generalRadio.getId()) {
            state = "General";
        } else if (checkedId == restRadio.getId()) {
            state = "Rest";
        } else if (checkedId == exercisingRadio.getId()) {
            state = "Exercising";
        } else if (checkedId == postWorkoutRadio.getId()) {
            state = "Post Workout";
        } else {
            state = "Rest";
        }

        Date now = new Date();
        String nowfriendly = HeartRateFragment.currentTimestamp();
        Calendar calendar = Calendar.getInstance();
        // previous is read before insertRecord, so the ten-minute check below uses what getLastRecord
        // returned before this save.
        HeartRateRecord previous = HeartRateFragment.controller.getLastRecord();
        // The month comes from Calendar.MONTH, which counts from 0, so January is stored as "0";
        // every field is passed as a string.
        HeartRateFragment.controller.insertRecord(
                nowfriendly,
                Integer.toString(HeartRateFragment.heartRate),
                Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH)),
                owner.owner.fragment.getDayName(),
                Integer.toString(calendar.get(Calendar.WEEK_OF_YEAR)),
                state,
                commentField.getText().toString());
        TabHost th = (TabHost) owner.owner.fragment.getActivity().findViewById(android.R.id.tabhost);
        ViewPager viewpager = (ViewPager) owner.owner.fragment.getActivity().findViewById(R.id.viewpager);
        viewpager.setCurrentItem(1);
        SharedPreferences recordLookup = owner.owner.fragment.getActivity().getApplicationContext()
                .getSharedPreferences("MyPref", 0);
        SharedPreferences.Editor recordEditor = recordLookup.edit();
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

            long diff = System.currentTimeMillis() - previousDate.getTime();
            allowPrompt = diff >= 600000;
            Log.d("time differnce", "is" + Long.toString(diff));
        }

        // The counts 4, 8, 15 and 30 compared here are the values PulseDialogRunnable stored just
        // before it showed this dialog.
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
