/*
 * Turns the date picked in the dialog into epoch milliseconds, saves it under the birthday key in
 * MyPref, then refreshes the owner's fragment for the owner's record.
 */
package com.brarevan.heart_rate_monitor;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.DatePicker;

import java.util.Calendar;

class SetBirthdayListener implements DialogInterface.OnClickListener {/*Sets birthday based on data in the date picker*/
    final BirthdayClickListener owner;
    final DatePicker datePicker;
    final Calendar calendar;
    SetBirthdayListener(BirthdayClickListener owner, DatePicker datePicker,Calendar calendar)
    {
        this.owner = owner;
        this.datePicker = datePicker;
        this.calendar = calendar;
    }
    public void onClick(DialogInterface dialog, int which) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year =  datePicker.getYear();
        // DatePicker months are zero-based like Calendar's, so they pass through unchanged; the
        // time-of-day fields keep whatever the calendar already held.
        calendar.set(year,month,day);

        //save birthday data
        SharedPreferences pref = owner.fragment.getActivity().getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("birthday", calendar.getTimeInMillis());
        editor.commit(); // commit changes

        //update age text
        owner.fragment.updateView(owner.record);
    }
}
