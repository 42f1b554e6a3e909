/*
 * Exercises the Result, History, Info and Setting pages of MainActivity, the navigation drawer and
 * the reminder, under Robolectric. Tests seed readings through a real HeartRateDao, and
 * preferences in "MyPref", before launch, because the pages read them when first shown. show turns
 * the view pager, idles the main looper and returns the matching fragment. Dialogs are found with
 * ShadowAlertDialog and answered through click, and started activities, services, toasts, log
 * lines, alarms and notifications are read back from Robolectric shadows. tearDown destroys the
 * activity only if the test launched one.
 */
package com.brarevan.heart_rate_monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.charts.BarChart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Result, History, Info and Setting pages, the drawer and the reminder, in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private Application app;
    private SharedPreferences prefs;
    private HeartRateDao dao;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPref", 0);
        dao = new HeartRateDao(app);
        // rateDialogShown is static and outlives an activity, so it is cleared to keep one test's
        // rate dialog from affecting the next.
        MainActivity.rateDialogShown = false;
    }

    private void store(String time, int bpm, String state) {
        // The label is the reading's time, the BPM is stored as a string, and the note is "note "
        // plus the BPM, as the history dialog test expects.
        dao.insertRecord(time, Integer.toString(bpm), "2020", "2", "SUN", "10", state, "note " + bpm);
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.viewpager);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T show(int page, Class<T> type) {
        // Turning without smooth scrolling makes the page change at once, and idling lets the
        // fragments attach.
        pager().setCurrentItem(page, false);
        idle();
        // The pager can keep neighbouring pages attached, so the fragment is found by type, not by
        // position.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void eachPageRecoloursTheBarsAndLogsItsName() {
        launch();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.adFragment));
        // All five pages use the same colour, read from resources, for both the status bar and the
        // tab strip.
        int colour = activity.getResources().getColor(R.color.colorMeasureColorful);
        String[] names = { "measure", "result", "history", "info", "setting" };
        // The activity starts on page 0, and selecting the current page again would not count as a
        // change, so page 0 is visited last.
        for (int page : new int[] { 1, 2, 3, 4, 0 }) {
            ShadowLog.clear();
            // Resetting the colour before each turn proves that this page change set it.
            activity.getWindow().setStatusBarColor(0);
            pager().setCurrentItem(page, false);
            idle();
            assertEquals(colour, activity.getWindow().getStatusBarColor());
            assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.tabs).getBackground()).getColor());
            // The first FirebaseAnalytics log line after the turn is a select_content event whose
            // item_name is the page's name.
            String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
            assertTrue(logged, logged.startsWith("select_content"));
            assertTrue(logged, logged.contains("item_name=" + names[page]));
        }
    }

    @Test
    public void restReadingShowsTheFitnessBarAnimatedToItsValue() throws InterruptedException {
        // A Rest reading of 72 rates "Good" and shows the fitness bar, not the percent bar.
        store("2020-03-01 10:00:00", 72, "Rest");
        launch();
        HeartRateChartFragment result = show(1, HeartRateChartFragment.class);
        assertEquals("72", text(result, R.id.textView2));
        assertEquals("Rest", text(result, R.id.textView7));
        assertEquals("Good", text(result, R.id.textView11));
        assertEquals(View.VISIBLE, result.fitnessBar.getVisibility());
        assertEquals(View.INVISIBLE, result.percentBar.getVisibility());
        ProgressBar bar = result.fitnessBar;
        // ProgressHolder animates the bar on its own thread. 42 is even, so it starts from 0 and
        // posts 21 steps at 20 ms each, about 420 ms; the loop waits in real time for up to 2 s.
        for (int i = 0; i < 200 && bar.getProgress() != 42; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(42, bar.getProgress());
    }

    @Test
    public void exercisingReadingShowsThePercentOfMaximumAndItsZone() {
        // With no birthday stored an age of 30 is assumed. The later test's 152 of 191 at age 29
        // implies a maximum of 220 minus the age, here 190.
        store("2020-03-01 10:00:00", 152, "Exercising");
        launch();
        HeartRateChartFragment result = show(1, HeartRateChartFragment.class);
        // 152 / 190 is exactly 0.8, which gives "80%".
        assertEquals("80%", text(result, R.id.textView8));
        assertEquals(activity.getString(R.string.targethrzone), text(result, R.id.textView13));
        assertEquals(activity.getString(R.string.assume30), text(result, R.id.textView9));
        assertEquals(View.VISIBLE, result.percentBar.getVisibility());
    }

    @Test
    public void zonesChangeAbove50And65And85Percent() {
        launch();
        HeartRateChartFragment result = show(1, HeartRateChartFragment.class);
        // Against a maximum of 190: 95 is exactly 50% and stays in recovery, while 96 moves up;
        // 123 is 64.7% and 124 is 65.3%; 161 is 84.7% and 162 is 85.3%. So each zone begins only
        // above its limit.
        int[] bpm = { 95, 96, 123, 124, 161, 162 };
        int[] zone = { R.string.recoveryzone, R.string.fatburningzone, R.string.fatburningzone,
                R.string.targethrzone, R.string.targethrzone, R.string.maxHrZone };
        for (int i = 0; i < bpm.length; i++) {
            HeartRateRecord record = new HeartRateRecord();
            record.setCode(Integer.toString(bpm[i]));
            record.setCategory("Post Workout");
            result.updateView(record);
            // updateView redraws from a record built in the test, with no database row involved.
            assertEquals(bpm[i] + " BPM", activity.getString(zone[i]), text(result, R.id.textView13));
        }
    }

    @Test
    public void theBirthdaySetsTheAgeAtTheReading() {
        store("2020-03-01 10:00:00", 152, "Exercising");
        launch();
        HeartRateChartFragment result = show(1, HeartRateChartFragment.class);
        result.getView().findViewById(R.id.button2).performClick();
        // The birthday button opens a dialog whose view is a DatePicker; Calendar months count
        // from 0, so 5 is June.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(1990, 5, 15);
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // 256 is only the default returned when the key is absent, so getting it back shows the
        // negative button stored nothing.
        assertEquals(256L, prefs.getLong("birthday", 256L));

        result.getView().findViewById(R.id.button2).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(1990, 5, 15);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getLong("birthday", 256L) != 256L);
        // Born 15 June 1990, the reading of 1 March 2020 is at 29: 152 of 191.
        assertEquals(activity.getString(R.string.applyto1) + 29, text(result, R.id.textView9));
        // 152 / 191 is 79.58%, shown as "79%", so the percentage is truncated, not rounded.
        assertEquals("79%", text(result, R.id.textView8));
    }

    @Test
    public void theAgeTurnsOnTheBirthdayItself() {
        launch();
        HeartRateChartFragment result = show(1, HeartRateChartFragment.class);
        java.util.Calendar born = java.util.Calendar.getInstance();
        // Calendar.getInstance keeps the current time of day, so the birthday carries an arbitrary
        // clock time.
        born.set(1990, 5, 15);
        prefs.edit().putLong("birthday", born.getTimeInMillis()).commit();
        String[] times = { "2020-06-14 23:00:00", "2020-06-15 00:00:00", "2020-05-20 00:00:00",
                "2020-07-01 00:00:00" };
        // At 00:00 on 15 June the age is already 30, even though the birthday's clock time may be
        // later that day, so the age changes at the start of the birthday's date.
        int[] ages = { 29, 30, 29, 30 };
        for (int i = 0; i < times.length; i++) {
            HeartRateRecord record = new HeartRateRecord();
            record.setCode("100");
            record.setCategory("Exercising");
            record.setLabel(times[i]);
            result.updateView(record);
            assertEquals(times[i], activity.getString(R.string.applyto1) + ages[i], text(result, R.id.textView9));
        }
    }

    @Test
    public void theChartHoldsTheNewestReadingsOfThePickedState() {
        // BPMs 60 to 70 go to these states in order. That makes nine Rest readings (60, 62, 63 and
        // 65 to 70) and one Exercising reading, 64.
        String[] states = { "Rest", "General", "Rest", "Rest", "Exercising", "Rest", "Rest",
                "Rest", "Rest", "Rest", "Rest" };
        for (int i = 0; i < states.length; i++) {
            store("2020-03-01 10:00:00", 60 + i, states[i]);
        }
        // With numberofhistory set to 0, the chart holds seven bars in this test.
        prefs.edit().putInt("numberofhistory", 0).commit();
        launch();
        HeartRateChartFragment result = show(1, HeartRateChartFragment.class);
        BarChart chart = result.getView().findViewById(R.id.chart1);
        assertEquals(7, chart.data.dataSets.get(0).entries.size());

        Spinner spinner = result.getView().findViewById(R.id.spinner1);
        // The spinner's listener is called directly with position 2, which picks the Rest
        // readings.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        List<BarEntry> entries = chart.data.dataSets.get(0).entries;
        // The seven newest Rest readings, oldest at x 0 and the newest labelled.
        List<Float> values = new ArrayList<>();
        for (BarEntry entry : entries) {
            values.add(entry.value);
            assertEquals(values.size() - 1, entry.xIndex);
        }
        assertEquals(List.of(63f, 65f, 66f, 67f, 68f, 69f, 70f), values);
        assertEquals(activity.getString(R.string.New), chart.data.xLabels.get(6));

        // Position 3 picks Exercising, and its only reading is 64.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 3, 3);
        assertEquals(1, chart.data.dataSets.get(0).entries.size());
        assertEquals(64f, chart.data.dataSets.get(0).entries.get(0).value, 0);
    }

    @Test
    public void shareStartsTheShareIntentOrToastsAndTheZoneOpensInfo() {
        store("2020-03-01 10:00:00", 152, "Exercising");
        launch();
        HeartRateChartFragment result = show(1, HeartRateChartFragment.class);
        result.getView().findViewById(R.id.button1).performClick();
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.gsharestring)));

        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the second share falls back to a toast.
        shadowOf(app).checkActivities(true);
        result.getView().findViewById(R.id.button1).performClick();
        assertEquals("You haven't installed google+ on your device", ShadowToast.getTextOfLatestToast());

        // Tapping the zone text turns to page 3, the Info page, with its main layout on screen.
        result.getView().findViewById(R.id.textView13).performClick();
        idle();
        assertEquals(3, pager().getCurrentItem());
        TargetHeartRateFragment info = show(3, TargetHeartRateFragment.class);
        assertTrue(info.getView().findViewById(R.id.mainLayoutInfo).isShown());
    }

    @Test
    public void theReviewPromptOpensOnceAtTheFourthReading() {
        // numberOfOpen_new set to 4 brings up the review prompt as soon as the Result page is
        // shown.
        prefs.edit().putInt("numberOfOpen_new", 4).commit();
        launch();
        show(1, HeartRateChartFragment.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The neutral button only defers the review, leaving Never_update false.
        click(prompt, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(prefs.getBoolean("Never_update", false));
        show(2, HistoryFragment.class);
        show(1, HeartRateChartFragment.class);
        // Leaving and returning to the page does not build another prompt, since the latest dialog
        // is still the same one.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

        // At a count of 8 the prompt appears again.
        prefs.edit().putInt("numberOfOpen_new", 8).commit();
        show(2, HistoryFragment.class);
        show(1, HeartRateChartFragment.class);
        // The positive button sets Never_update and opens the store listing for this package.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("Never_update", false));
        assertEquals("market://details?id=com.brarevan.heart_rate_monitor",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private ListView historyList(HistoryFragment history) {
        // A ListView creates row views only when measured and laid out, so without this getChildAt
        // would return nothing.
        ListView list = history.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @SuppressWarnings("unchecked")
    private String rowBpm(HistoryFragment history, int row) {
        // Each adapter row is a map that holds the reading's BPM under "heartRate".
        return (String) ((Map<String, Object>) history.getListAdapter().getItem(row)).get("heartRate");
    }

    @Test
    public void historyListsNewestFirstAndItsDialogSavesAndDeletes() {
        store("2020-03-01 10:00:00", 61, "Rest");
        store("2020-03-02 10:00:00", 62, "Post Workout");
        store("2020-03-03 10:00:00", 63, "General");
        launch();
        HistoryFragment history = show(2, HistoryFragment.class);
        ListView list = historyList(history);
        // Three readings are listed newest first, so row 0 is the 63 reading from 3 March.
        assertEquals(3, list.getCount());
        assertEquals("63", rowBpm(history, 0));
        assertEquals("General", ((TextView) list.getChildAt(0).findViewById(R.id.textView3)).getText().toString());
        assertEquals("Post Workout", ((TextView) list.getChildAt(1).findViewById(R.id.textView3)).getText().toString());

        // Row 1 is the 62 reading; its dialog shows the BPM, the state and the note prefixed by
        // the comment string.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View content = shadowOf(dialog).getView();
        assertEquals("62", ((TextView) content.findViewById(R.id.tvname)).getText().toString());
        assertEquals("Post Workout", ((TextView) content.findViewById(R.id.textView5)).getText().toString());
        assertEquals(activity.getString(R.string.comment) + "note 62",
                ((TextView) content.findViewById(R.id.note)).getText().toString());
        ((RadioButton) content.findViewById(R.id.radio2)).setChecked(true);
        // Checking radio2 and pressing the positive button saves the new state, "Exercising",
        // which is read back through getRecordAt(1).
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Exercising", dao.getRecordAt(1).getCategory());

        list = historyList(history);
        // The negative button in the row 0 dialog deletes the 63 reading, so two rows remain with
        // the edited 62 reading first.
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        list = historyList(history);
        assertEquals(2, list.getCount());
        assertEquals("62", rowBpm(history, 0));
        assertEquals("Exercising", ((TextView) list.getChildAt(0).findViewById(R.id.textView3)).getText().toString());
    }

    @Test
    public void afterADeleteEachRowStillOpensItsOwnReading() {
        for (int bpm = 61; bpm <= 64; bpm++) {
            store("2020-03-01 10:00:00", bpm, "Rest");
        }
        launch();
        HistoryFragment history = show(2, HistoryFragment.class);
        ListView list = historyList(history);
        // Rows run 64, 63, 62 and 61, so deleting row 2 removes the 62 reading.
        list.performItemClick(list.getChildAt(2), 2, 2);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        list = historyList(history);
        String[] rows = { "64", "63", "61" };
        for (int row = 0; row < rows.length; row++) {
            assertEquals(rows[row], rowBpm(history, row));
            // After the deletion, each remaining row must open the dialog for its own reading, not
            // for the one that used to sit at that position.
            list.performItemClick(list.getChildAt(row), row, row);
            View content = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            assertEquals(rows[row], ((TextView) content.findViewById(R.id.tvname)).getText().toString());
        }
    }

    @Test
    public void settingsShowAndStoreBothSpinners() {
        // Both spinners start from the stored preferences: defaultstate 3 shows "Post Workout",
        // and numberofhistory 2 selects position 2.
        prefs.edit().putInt("defaultstate", 3).putInt("numberofhistory", 2).commit();
        launch();
        SettingsFragment settings = show(4, SettingsFragment.class);
        Spinner state = settings.getView().findViewById(R.id.spinner1);
        Spinner history = settings.getView().findViewById(R.id.spinner2);
        assertEquals("Post Workout", state.getSelectedItem().toString());
        assertEquals(2, history.getSelectedItemPosition());

        // The listeners are called directly, and each stores its selected position under the same
        // key.
        state.getOnItemSelectedListener().onItemSelected(state, null, 1, 1);
        history.getOnItemSelectedListener().onItemSelected(history, null, 0, 0);
        assertEquals(1, prefs.getInt("defaultstate", -1));
        assertEquals(0, prefs.getInt("numberofhistory", -1));
    }

    private void drawerItem(int id) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's handler as a tap on the drawer entry would.
        navigation.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void drawerRateAsksForAReviewOrLater() {
        launch();
        // Opening the rate dialog sets rateDialogShown, and the neutral button clears it without
        // setting Never.
        drawerItem(R.id.rate);
        assertTrue(MainActivity.rateDialogShown);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        click(rate, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(MainActivity.rateDialogShown);
        assertFalse(prefs.getBoolean("Never", false));

        drawerItem(R.id.rate);
        // Dismissing without a button also clears the flag.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertFalse(MainActivity.rateDialogShown);

        // The positive button sets Never and opens a store listing.
        drawerItem(R.id.rate);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("Never", false));
        assertEquals("market://details?id=com.example.heart_rate_monitor",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerSharesInvitesAndLinksTheOtherApps() {
        launch();
        // Share starts a send intent for a result, while invite starts a chooser that wraps a send
        // intent.
        drawerItem(R.id.share);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        drawerItem(R.id.invite);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Each of these six drawer entries opens a store listing.
        int[] items = { R.id.musicplayer, R.id.sudoku, R.id.bookReader, R.id.videoPlayer,
                R.id.bubbleshooter, R.id.minute7 };
        for (int item : items) {
            drawerItem(item);
            assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        }
    }

    /** Runs the drawer's slide, a frame at a time. */
    private static void settle(DrawerLayout drawer) {
        // 100 frames of 16 ms are about 1.6 s of simulated time. Nothing draws in the test, so
        // computeScroll is called by hand to advance the drawer's slide on each frame.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void homeOpensTheDrawerAndBackClosesIt() {
        launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // The home button opens the drawer.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back only closes it and does not finish the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theReminderPostsItsNotificationAndTheMeasurePageCancelsTheAlarm() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent reminder = PendingIntent.getActivity(app, 0, new Intent(app, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // This alarm is set before launch, and none is left scheduled after launch.
        alarms.set(AlarmManager.RTC, 1000, reminder);
        launch();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        // The reminder broadcast starts MyNotificationService; running its start command posts a
        // notification with ID 0.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyNotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyNotificationService.class, service).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification carries the reminder ticker text, and its content intent opens
        // MainActivity.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(app.getString(R.string.remindernotification), notification.tickerText.toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
