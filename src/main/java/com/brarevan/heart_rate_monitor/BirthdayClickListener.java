/*
 * Opens a date dialog for the user's birthday whenever the attached view is tapped. The picker
 * starts at the value stored under "birthday" in the "MyPref" preferences. If nothing is stored,
 * it starts at 1 February 1985. Dates are limited to 1 February 1930 through 1 February 2010. OK
 * passes the picker and a calendar to SetBirthdayListener, and Cancel goes to
 * BirthdayCancelListener.
 */
package com.brarevan.heart_rate_monitor;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthdayClickListener
  implements View.OnClickListener
{
  final HeartRateChartFragment fragment;
  final HeartRateRecord record;

  BirthdayClickListener(HeartRateChartFragment chartFragment, HeartRateRecord heartRateRecord)
  {
    this.fragment = chartFragment;
    this.record = heartRateRecord;
  }

  @Override
  public void onClick(View view)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
    builder.setTitle(R.string.setBirthday);
    SharedPreferences prefs = this.fragment.getActivity().getApplicationContext().getSharedPreferences("MyPref", 0);
    Calendar birthCalendar = Calendar.getInstance();
    // Calendar months start at 0, so month 1 is February; this date is only the fallback for a
    // missing preference, unlike the 256 sentinel that updateView uses for the same key.
    birthCalendar.set(1985, 1, 1);
    birthCalendar.setTimeInMillis(prefs.getLong("birthday", birthCalendar.getTimeInMillis()));
    DatePicker picker = new DatePicker(this.fragment.getActivity());
    picker.init(birthCalendar.get(Calendar.YEAR), birthCalendar.get(Calendar.MONTH), birthCalendar.get(Calendar.DAY_OF_MONTH), null);
    String[] numbers = new String[100];
    for (int i = 0; i < numbers.length; i++)
      numbers[i] = Integer.toString(i);
    Calendar limitCalendar = Calendar.getInstance();
    limitCalendar.set(2010, 1, 1);
    long maxDate = limitCalendar.getTimeInMillis();
    // limitCalendar is reused, so from here on it holds the minimum date, and that is the state
    // SetBirthdayListener receives.
    limitCalendar.set(1930, 1, 1);
    long minDate = limitCalendar.getTimeInMillis();
    picker.setMaxDate(maxDate);
    picker.setMinDate(minDate);
    builder.setView(picker);
    builder.setPositiveButton(R.string.ok, new SetBirthdayListener(this, picker, limitCalendar));
    builder.setNegativeButton(R.string.cancel, new BirthdayCancelListener(this));
    builder.show();
  }
}
