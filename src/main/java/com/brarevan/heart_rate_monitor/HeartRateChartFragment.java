/*
 * Builds the result tab from HeartRateDao data: onCreateView opens the DAO, draws the newest
 * record through updateView and fills the bar chart through buildChartData. setUserVisibleHint,
 * onResume and the state spinner later rebuild the chart with the last selected category.
 * updateView splits on the record's category: Rest and General drive a fitness bar from the raw
 * rate, while any other category shows a percentage of 220 minus age plus a zone label. Age comes
 * from the birthday in the "MyPref" preferences and the record's timestamp, and the same
 * preferences hold the history length and the review prompt counter.
 */
package com.brarevan.heart_rate_monitor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows the newest reading with its fitness level or heart-rate zone, plus a bar chart of recent
 * readings filtered by state.
 */
@SuppressLint("NewApi")
public class HeartRateChartFragment extends android.support.v4.app.Fragment
  implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener
{
  private TextView ageNoteText;
  private TextView bpmLabel;
  private Button birthdayButton;
  private BarChart chart;
  /**
   * Created and opened in onCreateView and null before that, which setUserVisibleHint checks
   * because a pager can call it before the view exists.
   */
  private HeartRateDao dataSource;
  private TextView fairLabel;
  private TextView fitnessLevelLabel;
  private TextView goodLabel;
  private TextView heartRateText;
  private LayoutInflater layoutInflater;
  private TextView maxHeartRateLabel;
  private TextView percentText;
  private TextView stateLabel;
  private TextView zoneLabel;
  ViewGroup container;
  Handler handler;
  ProgressBar fitnessBar;
  /**
   * Last clamped progress that updateView wrote to whichever bar it shows: 0 to 60 for the
   * percentage bar, 0 to 100 for the fitness bar.
   */
  int progressValue;
  /**
   * Set to true by updateView each time a record is drawn; nothing in this class sets it back to
   * false.
   */
  boolean resultShown = false;
  /**
   * Category filter for the chart, "All" until the spinner picks another; every later chart
   * rebuild reuses it.
   */
  private String selectedState = "All";
  private View topSeparator;
  private Typeface typeface;
  private View bottomSeparator;
  ProgressBar percentBar;

  /**
   * Turns the stored readings of one category into a single bar data set, one bar per record, with
   * only the newest-positioned bar labelled. The count argument survives only when the history
   * setting is outside 0 to 3, so the 366 callers pass is a fallback.
   */
  private BarData buildChartData(int count, String state)
  {
    int index = 0;
    ArrayList entries = new ArrayList();
    // The history length chosen in the settings overrides the requested count
    int historySetting = getActivity().getApplicationContext().getSharedPreferences("MyPref", 0).getInt("numberofhistory", 1);
    if (historySetting == 0)
      count = 7;
    else if (historySetting == 1)
      count = 30;
    else if (historySetting == 2)
      count = 100;
    else if (historySetting == 3)
      count = 365;
    // Each element is read by index and cast to HeartRateRecord, so loadRecentRecords must return
    // such objects.
    List records = dataSource.loadRecentRecords(count, state);
    ArrayList labels = new ArrayList();
    int last;
    int first;
    // With fewer records than count, every record is used; otherwise only the last count entries
    // of the list. Example: setting 1 gives count 30, and with 45 records first is 15 and last is
    // 44.
    if (records.size() < count)
    {
      last = records.size() - 1;
      first = 0;
    }
    else
    {
      first = records.size() - count;
      last = records.size() - 1;
    }
    if (!records.isEmpty())
    {
      for (int k = last; k >= first; k--)
      {
        // getCode() holds the rate as a decimal string; Float.valueOf throws NumberFormatException
        // on any other text.
        float value = Float.valueOf(((HeartRateRecord)records.get(k)).getCode()).floatValue();
        // x counts up from 0 as k counts down, so the list order is reversed on the chart; in the
        // 45-record example k = 44 lands at x 0 and k = 15 at x 29 with the New label.
        entries.add(new BarEntry(value, last - k));
        if (k == first)
          labels.add(getResources().getString(R.string.New));
        else
          labels.add("");
      }
    }
    else
    {
      // Reached only when no records came back, where last is -1, so this loop adds no entries and
      // the chart receives an empty data set.
      for (; index < last; index++)
      {
        entries.add(new BarEntry(0.0F, index));
        labels.add("");
      }
    }
    // Legend text from the bar count, such as "Last30 Record" for 30 bars or "Last0 Record" when
    // there are none.
    String str = "Last" + (last + 1) + " Record";
    BarDataSet dataSet = new BarDataSet(entries, str);
    dataSet.setBarSpacePercent(20.0F);
    dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
    // setColor replaces the template colors set just above, so every bar is drawn in this one
    // grey.
    dataSet.setColor(Color.rgb(203, 203, 203));
    ArrayList dataSets = new ArrayList();
    dataSets.add(dataSet);
    return new BarData(labels, dataSets);
  }

  /**
   * Views are looked up and the DAO opened before updateView and buildChartData run, since both
   * read them; the chart is styled before setData so the first draw uses the typeface and label
   * settings.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.container = parent;
    layoutInflater = inflater;
    View view = inflater.inflate(R.layout.heartrateconfirm, parent, false);
    dataSource = new HeartRateDao(getActivity());
    // Must be open before getLastRecord and the first chart load query it.
    dataSource.openDatabase();
    heartRateText = (TextView)view.findViewById(R.id.textView2);
    bpmLabel = (TextView)view.findViewById(R.id.textView6);
    bpmLabel.setText("BPM");
    fitnessLevelLabel = (TextView)view.findViewById(R.id.textView3);
    percentText = (TextView)view.findViewById(R.id.textView8);
    maxHeartRateLabel = (TextView)view.findViewById(R.id.textView10);
    ageNoteText = (TextView)view.findViewById(R.id.textView9);
    goodLabel = (TextView)view.findViewById(R.id.textView11);
    fairLabel = (TextView)view.findViewById(R.id.textView12);
    zoneLabel = (TextView)view.findViewById(R.id.textView13);
    birthdayButton = (Button)view.findViewById(R.id.button2);
    this.fitnessBar = ((ProgressBar)view.findViewById(R.id.slider));
    this.percentBar = ((ProgressBar)view.findViewById(R.id.slider2));
    this.topSeparator = view.findViewById(R.id.seperateLine3);
    this.bottomSeparator = view.findViewById(R.id.seperateLine2);
    // Null when no reading is stored; updateView then hides the result widgets, and the birthday
    // listener receives the same value.
    final HeartRateRecord lastRecord = dataSource.getLastRecord();
    this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
    // Tapping the zone label switches the pager to page index 3.
    zoneLabel.setOnClickListener(new ShowPageClickListener(this));
    ((Button)view.findViewById(R.id.button2)).setOnClickListener(new BirthdayClickListener(this, lastRecord));
    stateLabel = (TextView)view.findViewById(R.id.textView7);
    updateView(lastRecord);
    Spinner spinner = (Spinner)view.findViewById(R.id.spinner1);
    // onItemSelected maps positions 0 to 4 to fixed category names, so the order of this array
    // decides which filter each entry applies.
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.state, R.layout.spinner);
    adapter.setDropDownViewResource(R.layout.drop_down_item);
    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(this);
    ((Button)view.findViewById(R.id.button1)).setOnClickListener(new ShareClickListener(this));
    chart = (BarChart)view.findViewById(R.id.chart1);
    chart.setValueTypeface(this.typeface);
    chart.setDescription("");
    chart.setDrawVerticalGrid(false);
    chart.setDrawGridBackground(false);
    chart.setValueTextColor(Color.WHITE);
    XLabels xLabels = chart.getXLabels();
    xLabels.setCenterXLabelText(true);
    xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
    xLabels.setTypeface(this.typeface);
    YLabels yLabels = chart.getYLabels();
    yLabels.setTypeface(this.typeface);
    yLabels.setLabelCount(5);
    // Created on the UI thread, so it posts to the main looper; it is assigned before the
    // ProgressHolder thread starts with this fragment.
    this.handler = new Handler();
    // 366 is only a fallback; buildChartData replaces it from the history setting when that
    // setting is 0 to 3.
    chart.setData(buildChartData(366, "All"));
    chart.animateY(700);
    chart.invalidate();
    new Thread(new ProgressHolder(this)).start();
    return view;
  }

  @Override
  public void onNothingSelected()
  {
  }

  /**
   * Tapping a bar has no effect; both chart selection callbacks are empty.
   */
  @Override
  public void onValueSelected(Entry entry, int index)
  {
  }

  /**
   * Fills the result area for one record, or hides it when record is null. Example: a "150"
   * reading in "Exercising" with age 30 gives 150 / 190 * 100 = 78.9, shown as 78%, percentage bar
   * progress 38, and the target zone label.
   */
  public void updateView(HeartRateRecord record)
  {
    SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("MyPref", 0);
    prefs.edit();
    // 256 marks an unset birthday; an age of 30 is assumed then
    long birthday = prefs.getLong("birthday", 256L);
    int age;
    int ageKnown;
    // A record is also needed because age is measured at the record's timestamp, not at today's
    // date.
    if (birthday == 256L || record == null)
    {
      age = 30;
      ageKnown = 0;
    }
    else
    {
      Calendar birthCalendar = Calendar.getInstance();
      birthCalendar.setTimeInMillis(birthday);
      Calendar recordCalendar = Calendar.getInstance();
      String time = record.getLabel();
      // getLabel() must hold a "yyyy-MM-dd HH:mm:ss" timestamp; on a ParseException the stack
      // trace is printed and date stays null.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date = null;
      try
      {
        date = format.parse(time);
        System.out.println(date);
      }
      catch (ParseException exception)
      {
        exception.printStackTrace();
      }
      recordCalendar.setTime(date);
      // Year difference, reduced by one when the record falls before the birthday's month and day
      // in its year. Example: born 1985-02-01 with a reading on 2015-01-15 gives 30, then month 0
      // is before month 1, so age becomes 29.
      age = recordCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
      if (recordCalendar.get(Calendar.MONTH) < birthCalendar.get(Calendar.MONTH))
      {
        age--;
        ageKnown = 1;
      }
      else if ((recordCalendar.get(Calendar.MONTH) == birthCalendar.get(Calendar.MONTH)) && (recordCalendar.get(Calendar.DAY_OF_MONTH) < birthCalendar.get(Calendar.DAY_OF_MONTH)))
      {
        age--;
        ageKnown = 1;
      }
      else
      {
        ageKnown = 1;
      }
    }
    if (record != null)
    {
      stateLabel.setVisibility(View.VISIBLE);
      // Categories must match these exact English strings; any other value makes the label visible
      // with its previous text.
      if (record.getCategory().contentEquals("Rest"))
        stateLabel.setText(R.string.rest);
      else if (record.getCategory().contentEquals("General"))
        stateLabel.setText(R.string.general);
      else if (record.getCategory().contentEquals("Exercising"))
        stateLabel.setText(R.string.exercising);
      else if (record.getCategory().contentEquals("Post Workout"))
        stateLabel.setText(R.string.postWorkout);
      heartRateText.setText(record.getCode());
      // Every category except Rest and General takes this percentage layout, including Exercising,
      // Post Workout and any unknown value.
      if (!record.getCategory().contentEquals("Rest") && !record.getCategory().contentEquals("General"))
      {
        fitnessLevelLabel.setText("");
        percentText.setVisibility(View.VISIBLE);
        percentText.setTextSize(48.0F);
        this.fitnessBar.setVisibility(View.INVISIBLE);
        this.percentBar.setVisibility(View.VISIBLE);
        this.percentBar.setMax(0);
        this.percentBar.setIndeterminate(false);
        // Percentage of the maximum heart rate (220 - age)
        float percent = (float)Integer.parseInt(record.getCode()) / (220 - age) * 100.0F;
        // The cast truncates, so 78.9 displays as 78%.
        percentText.setText(Integer.toString((int)percent) + "%");
        maxHeartRateLabel.setVisibility(View.VISIBLE);
        maxHeartRateLabel.setText(R.string.maxheartrate);
        birthdayButton.setVisibility(View.VISIBLE);
        if (ageKnown == 0)
        {
          ageNoteText.setVisibility(View.VISIBLE);
          ageNoteText.setText(R.string.assume30);
        }
        else
        {
          ageNoteText.setVisibility(View.VISIBLE);
          ageNoteText.setText(getResources().getString(R.string.applyto1) + age);
        }
        // The bar spans 40% to 100% of the maximum: progress is percent minus 40, clamped to
        // 0..60, so 35% shows an empty bar and 78% shows 38.
        this.percentBar.setMax(60);
        this.percentBar.setProgress(0);
        goodLabel.setText("<40%");
        goodLabel.setVisibility(View.GONE);
        fairLabel.setVisibility(View.GONE);
        int progress = (int)percent - 40;
        if (progress < 0)
          progress = 0;
        if (progress > 60)
          progress = 60;
        this.percentBar.setIndeterminate(false);
        this.resultShown = true;
        this.progressValue = progress;
        this.percentBar.setProgress(progress);
        this.percentBar.refreshDrawableState();
        this.topSeparator.setVisibility(View.INVISIBLE);
        this.bottomSeparator.setVisibility(View.VISIBLE);
        zoneLabel.setTextSize(24.0F);
        zoneLabel.setVisibility(View.VISIBLE);
        // Separate ifs over ranges that do not overlap: up to 50 is recovery, above 50 to 65 fat
        // burning, above 65 to 85 target, and above 85 maximum; the colors are packed ARGB ints.
        if (percent <= 50.0F)
        {
          zoneLabel.setText(R.string.recoveryzone);
          zoneLabel.setBackgroundColor(-11144725);
        }
        if ((percent > 50.0F) && (percent <= 65.0F))
        {
          zoneLabel.setText(R.string.fatburningzone);
          zoneLabel.setBackgroundColor(-9364);
        }
        if ((percent > 65.0F) && (percent <= 85.0F))
        {
          zoneLabel.setText(R.string.targethrzone);
          zoneLabel.setBackgroundColor(-5873153);
        }
        if (percent > 85.0F)
        {
          zoneLabel.setText(R.string.maxHrZone);
          zoneLabel.setBackgroundColor(-31342);
        }
      }
      else
      {
        // Rest and General layout: the fitness bar and the good and fair labels replace the
        // percentage, zone and birthday widgets.
        fitnessLevelLabel.setText(R.string.fitnesslevel);
        percentText.setVisibility(View.GONE);
        percentText.setTextSize(12.0F);
        maxHeartRateLabel.setVisibility(View.GONE);
        birthdayButton.setVisibility(View.GONE);
        ageNoteText.setVisibility(View.INVISIBLE);
        this.percentBar.setVisibility(View.INVISIBLE);
        this.fitnessBar.setVisibility(View.VISIBLE);
        this.fitnessBar.setMax(0);
        this.fitnessBar.setMax(100);
        goodLabel.setText(R.string.good);
        fairLabel.setText(R.string.fair);
        zoneLabel.setVisibility(View.INVISIBLE);
        zoneLabel.setTextSize(10.0F);
        // Maps rates 30..130 onto 0..100; a reading of 70 gives 40, below 30 gives 0 and above 130
        // gives 100.
        int progress = Integer.parseInt(record.getCode()) - 30;
        if (progress < 0)
          progress = 0;
        else if (progress > 100)
          progress = 100;
        this.fitnessBar.setIndeterminate(false);
        goodLabel.setVisibility(View.VISIBLE);
        fairLabel.setVisibility(View.VISIBLE);
        this.fitnessBar.setProgress(0);
        this.resultShown = true;
        this.progressValue = progress;
        this.fitnessBar.setProgress(progress);
        this.fitnessBar.refreshDrawableState();
        this.fitnessBar.setIndeterminate(false);
        this.topSeparator.setVisibility(View.VISIBLE);
        this.bottomSeparator.setVisibility(View.INVISIBLE);
      }
    }
    else
    {
      // With no record, the result widgets are hidden except the fitness bar, which stays visible
      // with its progress untouched.
      this.fitnessBar.setVisibility(View.INVISIBLE);
      this.percentBar.setVisibility(View.INVISIBLE);
      stateLabel.setVisibility(View.INVISIBLE);
      percentText.setVisibility(View.INVISIBLE);
      percentText.setTextSize(12.0F);
      maxHeartRateLabel.setVisibility(View.INVISIBLE);
      birthdayButton.setVisibility(View.INVISIBLE);
      ageNoteText.setVisibility(View.INVISIBLE);
      this.percentBar.setVisibility(View.INVISIBLE);
      this.fitnessBar.setVisibility(View.VISIBLE);
      zoneLabel.setVisibility(View.INVISIBLE);
      goodLabel.setVisibility(View.INVISIBLE);
      fairLabel.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    super.onSaveInstanceState(bundle);
  }

  /**
   * Reloads the chart and result view only when getUserVisibleHint() is true and the DAO was created in onCreateView(...). It
   * may then show the review dialog.
   */
  @Override
  public void setUserVisibleHint(boolean visible)
  {
    super.setUserVisibleHint(visible);
    if ((getUserVisibleHint()) && (dataSource != null))
    {
      dataSource.openDatabase();
      dataSource.openDatabase();
      HeartRateRecord lastRecord = dataSource.getLastRecord();
      // Uses the spinner's current filter, unlike the fixed "All" in onCreateView.
      chart.setData(buildChartData(366, this.selectedState));
      chart.invalidate();
      updateView(lastRecord);
      SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("MyPref", 0);
      SharedPreferences.Editor editor = prefs.edit();
      // Once this flag is true, the prompt is skipped whatever the count.
      boolean neverAsk = prefs.getBoolean("Never_update", false);
      int openCount = prefs.getInt("numberOfOpen_new", 0);
      // Ask for a review on a few specific app opens
      if ((!neverAsk) && ((openCount == 4) || (openCount == 8) || (openCount == 15) || (openCount == 30)))
      {
        // Stored before the dialog shows, so the next visibility change reads a value no longer in
        // the list, such as 5 after 4, and skips the prompt.
        editor.putInt("numberOfOpen_new", openCount + 1);
        // commit writes synchronously on this thread and returns whether the write succeeded.
        editor.commit();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.reviewneeded);
        builder.setPositiveButton(R.string.review, new MarketUpdateListener(this));
        builder.setNeutralButton(R.string.later, new CancelUpdateListener(this));
        builder.show();
      }
    }
  }

  /**
   * The filter comes from the position, not the displayed text; only a position past 4 keeps the
   * item text itself. The chart is then rebuilt with the new filter and re-animated.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    String str = parent.getItemAtPosition(position).toString();
    if (position == 0)
      str = "All";
    else if (position == 1)
      str = "General";
    else if (position == 2)
      str = "Rest";
    else if (position == 3)
      str = "Exercising";
    else if (position == 4)
      str = "Post Workout";
    this.selectedState = str;
    chart.setData(buildChartData(366, this.selectedState));
    chart.animateY(700);
    chart.invalidate();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }

  /**
   * All three SeekBar callbacks are empty, and this class registers the fragment on no SeekBar.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }

  /**
   * Reopens the DAO and reloads the chart with the current filter; unlike setUserVisibleHint, it
   * leaves the result area as it was and does not call invalidate.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    dataSource.openDatabase();
    chart.setData(buildChartData(366, this.selectedState));
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
}
