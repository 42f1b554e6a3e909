/*
 * Runnable whose owner is a PollingRunnable, from which it takes the fragment and view. Each run
 * cycles the detecting title while help is hidden, and shows the help dialog once the frame
 * callback has set active. When the frame callback has set pending after accepting a heart rate,
 * it fills the shared helpDialog with the result and shows it. pending is cleared on the way in,
 * so the dialog is prepared once per accepted measurement. It also wires the three result
 * handlers, each of which clears ready again.
 */
package com.brarevan.heart_rate_monitor;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

class PulseDialogRunnable implements Runnable {
    final PollingRunnable owner;

    PulseDialogRunnable(PollingRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // While the dialog is hidden, frameIndex 0, 10, 20 and 30 pick the four title strings, so
        // each stays for ten runs, the last for eleven. Reaching 40 resets it to -1, and the
        // increment below makes that 0.
        if (!HeartRateFragment.helpShown) {
            if (HeartRateFragment.frameIndex == 0) {
                HeartRateFragment.titleText.setText(R.string.pulseDetecting);
            } else if (HeartRateFragment.frameIndex == 10) {
                HeartRateFragment.titleText.setText(R.string.pulseDetecting1);
            } else if (HeartRateFragment.frameIndex == 20) {
                HeartRateFragment.titleText.setText(R.string.pulseDetecting2);
            } else if (HeartRateFragment.frameIndex == 30) {
                HeartRateFragment.titleText.setText(R.string.pulseDetecting3);
            } else if (HeartRateFragment.frameIndex >= 40) {
                HeartRateFragment.frameIndex = -1;
            }
        }

        HeartRateFragment.frameIndex++;
        // active is not cleared in this method; the !helpShown test is what stops this call on
        // later runs once helpShown is true.
        if (HeartRateFragment.active && !HeartRateFragment.helpShown) {
            owner.fragment.showHelpDialog(owner.view);
        }

        if (HeartRateFragment.pending) {
            // Clearing pending first means the dialog is set up once per result even though run
            // repeats.
            HeartRateFragment.pending = false;
            Log.v("HeartRateMonitor", "measurementdone, should show dialog");
            SharedPreferences recordLookup = owner.fragment.getActivity().getApplicationContext()
                    .getSharedPreferences("MyPref", 0);
            SharedPreferences.Editor recordEditor = recordLookup.edit();
            // numberOfOpen_new counts the result dialogs shown, and the three handlers later
            // compare it with 4, 8, 15 and 30; commit writes synchronously before the dialog
            // appears.
            int totalMeasurements = recordLookup.getInt("numberOfOpen_new", 0);
            totalMeasurements++;
            recordEditor.putInt("numberOfOpen_new", totalMeasurements);
            recordEditor.commit();
            boolean skipRatingPrompt = recordLookup.getBoolean("Never", false);
            TextView labelField = (TextView) owner.fragment.helpDialog.findViewById(R.id.tvname);
            EditText measurementComment = (EditText) owner.fragment.helpDialog.findViewById(R.id.editText1);
            measurementComment.setHint(R.string.commenthint);
            final RadioGroup currentSelection = (RadioGroup) owner.fragment.helpDialog.findViewById(R.id.radioGroup1);
            final RadioButton generalState = (RadioButton) owner.fragment.helpDialog.findViewById(R.id.radio0);
            final RadioButton restingState = (RadioButton) owner.fragment.helpDialog.findViewById(R.id.radio1);
            final RadioButton exercisingState = (RadioButton) owner.fragment.helpDialog.findViewById(R.id.radio2);
            final RadioButton postWorkoutState = (RadioButton) owner.fragment.helpDialog.findViewById(R.id.radio3);
            // A defaultstate of 0 to 3 preselects General, Rest, Exercising or Post Workout; any
            // other value leaves the group unchecked, which SaveMeasurementListener stores as
            // Rest.
            int storedDefault = recordLookup.getInt("defaultstate", 0);
            if (storedDefault == 0) {
                generalState.setChecked(true);
            } else if (storedDefault == 1) {
                restingState.setChecked(true);
            } else if (storedDefault == 2) {
                exercisingState.setChecked(true);
            } else if (storedDefault == 3) {
                postWorkoutState.setChecked(true);
            }

            final int value = HeartRateFragment.heartRate;
            labelField.setText(Integer.toString(value));
            HeartRateFragment.progressBar.setProgress(0);
            // ready stays true while the result dialog is open; each of the three handlers set
            // below clears it.
            HeartRateFragment.ready = true;
            Button save = (Button) owner.fragment.helpDialog.findViewById(R.id.set_button);
            Button remove = (Button) owner.fragment.helpDialog.findViewById(R.id.negative_button);
            // The same helpDialog instance is reused for each result, so these calls replace the
            // listeners set for the previous one.
            owner.fragment.helpDialog.setOnCancelListener(new ResultCancelListener(this));
            remove.setOnClickListener(new DialogDismissListener(this));

            final EditText input = measurementComment;
            save.setOnClickListener(new SaveMeasurementListener(this, currentSelection, generalState, restingState,
                    exercisingState, postWorkoutState, input));

            Log.v("HeartRateMonitor", "layout shown dialog");
            owner.fragment.helpDialog.show();
        }
    }
}
