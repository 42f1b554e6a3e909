/*
 * Dialog save handler: reads the record at its database position, sets its category from whichever
 * radio button is checked, writes it back through HeartRateDao, and rebuilds the fragment's
 * adapter so the list shows the change.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class SaveClickListener implements DialogInterface.OnClickListener {
    private final HistoryFragment fragment;
    /**
     * Database position, already converted from the list row by HistoryFragment.
     */
    private final long itemId;
    private final RadioGroup radioGroup;
    private final RadioButton generalRadio;
    private final RadioButton restRadio;
    private final RadioButton exercisingRadio;
    private final RadioButton postWorkoutRadio;

    SaveClickListener(HistoryFragment fragment, long itemId, RadioGroup radioGroup, RadioButton generalRadio, RadioButton restRadio, RadioButton exercisingRadio, RadioButton postWorkoutRadio) {
        this.fragment = fragment;
        this.itemId = itemId;
        this.radioGroup = radioGroup;
        this.generalRadio = generalRadio;
        this.restRadio = restRadio;
        this.exercisingRadio = exercisingRadio;
        this.postWorkoutRadio = postWorkoutRadio;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        // here changes are saved

        HeartRateRecord record = fragment.database.getRecordAt((int) itemId);

        // Compared against the four buttons' ids; it is -1 when nothing is checked, which falls
        // through to "Rest".
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        String newCategory = checkedRadioButtonId == generalRadio.getId() ? "General"
                : checkedRadioButtonId == restRadio.getId() ? "Rest"
                : checkedRadioButtonId == exercisingRadio.getId() ? "Exercising"
                : checkedRadioButtonId == postWorkoutRadio.getId() ? "Post Workout"
                : "Rest";
        record.setCategory(newCategory);

        fragment.database.updateRecord(record);

        // buildAdapter also installs the new adapter on the list, so notifying afterwards only
        // refreshes it; the scroll position is not restored here.
        fragment.adapter = fragment.buildAdapter();
        fragment.adapter.notifyDataSetChanged();
    }
}
