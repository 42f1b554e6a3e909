/*
 * Drives the Measure page of MainActivity through Robolectric. Each test starts the activity,
 * finds the HeartRateFragment and keeps the help dialog shown at startup. It then answers the
 * camera permission request and feeds synthetic NV21 preview frames to the shadow camera while
 * moving the shadow clock forward. Frames of luma 100 and 95, with fixed V and U, give a steady
 * red level with brief dips, and the interval helpers turn lists of milliseconds into such frame
 * sequences. The assertions read static fields of HeartRateFragment, such as camera, samples,
 * pending, active, ready and bpmText, so that state is reset before setup and measuring is stopped
 * in stop.
 */
package com.brarevan.heart_rate_monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** The Measure page inside MainActivity, with Robolectric's camera and clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.brarevan.heart_rate_monitor")
public class MeasureTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HeartRateFragment fragment;
    private AlertDialog help;

    @Before
    public void start() {
        // These static flags outlive an activity, so a value left by an earlier test would
        // otherwise carry into this one.
        HeartRateFragment.pending = false;
        HeartRateFragment.active = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        findMeasurePage();
        // The help dialog appears during setup, so the latest dialog right after setup is it;
        // later tests compare newer dialogs against this one to prove a fresh dialog was built.
        help = ShadowAlertDialog.getLatestAlertDialog();
    }

    private void findMeasurePage() {
        activity = controller.get();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof HeartRateFragment) {
                fragment = (HeartRateFragment) page;
            }
        }
    }

    @After
    public void stop() throws InterruptedException {
        // Stopping first, then sleeping in real time and idling, lets anything the polling thread
        // still posts run before the activity is destroyed.
        fragment.stopMeasurement();
        Thread.sleep(250);
        idle();
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** Lets the polling thread post its next update, then runs it. */
    private static void poll() throws InterruptedException {
        // The sleep is real time, not shadow-clock time, because the polling thread runs outside
        // the main looper.
        Thread.sleep(250);
        idle();
    }

    private void answerPermission(int result) {
        // Replays the last recorded permission request into the activity's result callback with
        // one result, as if the user had answered the system prompt; idling then runs whatever the
        // callback posted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { result });
        idle();
    }

    private void grantAndCloseHelp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting in the shadow application makes later permission checks report the grant, to
        // match the granted result passed to the callback.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // Measuring only collects samples once the help dialog is closed;
        // helpShowsFirstAndResetsOnOkAndCancel shows beats fed while it is open add nothing.
        click(help, DialogInterface.BUTTON_POSITIVE);
        idle();
    }

    /** An NV21 frame of one colour at the camera's preview size; higher luma gives more red. */
    private static byte[] frame(int luma) {
        // The frame is sized to the preview size the fragment set on the camera, so this needs the
        // camera to be open already.
        Camera.Size size = HeartRateFragment.camera.getParameters().getPreviewSize();
        int pixels = size.width * size.height;
        // NV21 holds one luma byte per pixel, then one V/U pair per four pixels; a 4 x 2 preview
        // gives 8 luma bytes followed by 4 bytes, two V/U pairs.
        byte[] data = new byte[pixels * 3 / 2];
        Arrays.fill(data, 0, pixels, (byte) luma);
        for (int i = pixels; i < data.length; i += 2) {
            data[i] = (byte) 200; // V
            data[i + 1] = (byte) 100; // U
        }
        return data;
    }

    private static void frameAfter(int millis, byte[] data) {
        // Frames arrive instantly, so the shadow clock is moved forward before each one to space
        // consecutive frames by the given gap in simulated time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        shadowOf(HeartRateFragment.camera).invokePreviewCallback(data);
    }

    /** A pulse: after each interval the red falls sharply for one of the 50 ms frames. */
    private static void beatsAfter(int... intervals) {
        byte[] steady = frame(100);
        byte[] beat = frame(95);
        for (int interval : intervals) {
            // For an interval of 800 this loop sends steady frames at t 50 through 750, fifteen
            // frames, and the dip then lands exactly 800 ms after the previous one; 2000 gives 39
            // steady frames and the dip.
            for (int t = 50; t < interval; t += 50) {
                frameAfter(50, steady);
            }
            frameAfter(50, beat);
        }
    }

    /** A steady pulse of 75 BPM. */
    private static void beats(int count) {
        int[] intervals = new int[count];
        // 800 ms between beats is 60000 / 800 = 75 beats per minute.
        Arrays.fill(intervals, 800);
        beatsAfter(intervals);
    }

    @Test
    public void helpShowsFirstAndResetsOnOkAndCancel() {
        assertTrue(help.isShowing());
        // The help dialog's content view is a TextView holding the help string.
        assertEquals(activity.getString(R.string.helptext),
                ((TextView) shadowOf(help).getView()).getText().toString());
        assertTrue(HeartRateFragment.helpShown);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // Six beats arrive while the help is open, yet no sample is stored.
        beats(6);
        assertEquals(0, HeartRateFragment.samples.size());

        // Closing with OK clears helpShown and puts "--" back in the reading.
        click(help, DialogInterface.BUTTON_POSITIVE);
        assertFalse(HeartRateFragment.helpShown);
        assertEquals("--", HeartRateFragment.bpmText.getText().toString());

        // The help button builds a new dialog instead of reshowing the first one.
        fragment.getView().findViewById(R.id.help).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(help, again);
        assertTrue(again.isShowing());
        assertTrue(HeartRateFragment.helpShown);
        // A reading is set by hand so the test can see that cancelling, not only OK, resets it to
        // "--".
        HeartRateFragment.bpmText.setText("70");
        again.cancel();
        idle();
        assertFalse(HeartRateFragment.helpShown);
        assertEquals("--", HeartRateFragment.bpmText.getText().toString());
    }

    @Test
    public void theMeasurePageIsBuiltAgainAfterARotation() {
        // recreate rebuilds the activity and its fragments, as after a rotation, so the Measure
        // page is looked up again before its views are checked.
        controller.recreate();
        findMeasurePage();
        assertNotNull(fragment.helpDialog.findViewById(R.id.tvname));
        assertNotNull(fragment.getView().findViewById(R.id.dialog));
    }

    @Test
    public void grantStartsMeasuringAndHidesThePrompt() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the camera permission is requested at startup, and no camera is opened before it is
        // granted.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        assertNull(HeartRateFragment.camera);

        grantAndCloseHelp();

        Camera camera = HeartRateFragment.camera;
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        // After the grant, the fragment turns the flash on and chooses a preview 320 pixels wide.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
        assertEquals(320, camera.getParameters().getPreviewSize().width);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.permission).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.permissionText).getVisibility());
    }

    @Test
    public void denialWithRationaleAsksAgainOnOkAndStopsOnCancel() {
        // With a rationale flagged, a denial shows an explanation dialog, and its OK issues a new
        // request object distinct from the first.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        answerPermission(PackageManager.PERMISSION_DENIED);
        // A denial blocks further automatic requests until the user asks again.
        assertFalse(fragment.permissionRequestAllowed);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        click(rationale, DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        answerPermission(PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        // Cancelling the second rationale keeps requests blocked, so requestCameraAndStart issues
        // none and the last request stays the same object; tapping the permission view still asks.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(fragment.permissionRequestAllowed);
        fragment.requestCameraAndStart();
        assertSame(second, shadowOf(activity).getLastRequestedPermission());

        fragment.getView().findViewById(R.id.permission).performClick();
        assertNotSame(second, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void denialWithoutRationaleOpensTheAppSettings() {
        answerPermission(PackageManager.PERMISSION_DENIED);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the permission request itself as a started activity, so those
        // intents are skipped to reach the settings intent.
        while (intent.getAction().equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.brarevan.heart_rate_monitor", intent.getData().toString());
        // When the user is sent to the settings screen, automatic requests stay allowed.
        assertTrue(fragment.permissionRequestAllowed);
    }

    @Test
    public void aSteadyPulseGivesTheReading() throws InterruptedException {
        grantAndCloseHelp();
        // Four 800 ms beats already show 75, and the bar reads 4 * 100 / 19, which is 21 in
        // integer division.
        beats(4);
        assertEquals("75", HeartRateFragment.bpmText.getText().toString());
        assertEquals(4 * 100 / 19, HeartRateFragment.progressBar.getProgress());
        assertEquals(BeatColor.RED, HeartRateFragment.getPreviousZone());
        // Three steady frames, 150 ms without a dip, turn the zone from RED back to GREEN.
        for (int i = 0; i < 3; i++) {
            frameAfter(50, frame(100));
        }
        assertEquals(BeatColor.GREEN, HeartRateFragment.getPreviousZone());

        // Sixteen more beats, twenty in all, complete the measurement: the camera is released and
        // heartRate holds 75.
        beats(16);
        assertNull(HeartRateFragment.camera);
        assertEquals(75, HeartRateFragment.heartRate);
        // The result reaches the dialog through the polling thread, so it needs a poll before the
        // dialog can be checked.
        poll();
        TextView bpm = (TextView) fragment.helpDialog.findViewById(R.id.tvname);
        assertTrue(fragment.helpDialog.isShowing());
        assertEquals("75", bpm.getText().toString());
        assertTrue(HeartRateFragment.ready);
    }

    @Test
    public void noPulseTimesOutResetsAndShowsHelp() throws InterruptedException {
        grantAndCloseHelp();
        byte[] steady = frame(100);
        // Nineteen steady frames a second apart carry no dip at all.
        for (int i = 0; i < 19; i++) {
            frameAfter(1000, steady);
        }
        // After 19 s without beats the fragment is still active, shows "--" and hides statusView;
        // after a poll a new help dialog is showing.
        assertTrue(HeartRateFragment.active);
        assertEquals("--", HeartRateFragment.bpmText.getText().toString());
        assertEquals(View.GONE, HeartRateFragment.statusView.getVisibility());
        poll();
        assertTrue(HeartRateFragment.helpShown);
        assertNotSame(help, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theDrawerStopsAndRestartsMeasuring() {
        grantAndCloseHelp();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // Opening the drawer without animation reaches MeasureDrawerToggle.onDrawerOpened, which
        // stops measuring and releases the camera.
        drawer.openDrawer(Gravity.START, false);
        idle();
        assertNull(HeartRateFragment.camera);
        // Closing it restarts measuring because the Measure page is visible and resumed.
        drawer.closeDrawer(Gravity.START, false);
        idle();
        assertNotNull(HeartRateFragment.camera);
        assertTrue(shadowOf(HeartRateFragment.camera).isPreviewing());

        Camera camera = HeartRateFragment.camera;
        // Pausing the activity releases the camera and clears the static reference to it.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(HeartRateFragment.camera);
    }

    private void measure(int defaultState) throws InterruptedException {
        // The defaultstate preference picks the state preselected in the result dialog: 2 leads to
        // a saved category of "Exercising", and 0 checks radio0.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putInt("defaultstate", defaultState).commit();
        grantAndCloseHelp();
        // Twenty beats at 75 BPM and a poll bring up the result dialog.
        beats(20);
        poll();
        assertTrue(fragment.helpDialog.isShowing());
    }

    @Test
    public void saveStoresTheReadingAndTurnsToTheResultPage() throws InterruptedException {
        measure(2);
        ((EditText) fragment.helpDialog.findViewById(R.id.editText1)).setText("after a run");
        // The typed text is saved as the status, and the day name as the note.
        fragment.helpDialog.findViewById(R.id.set_button).performClick();
        idle();

        assertFalse(fragment.helpDialog.isShowing());
        assertFalse(HeartRateFragment.ready);
        // Saving clears ready, stores one record and leaves isAdLoaded false.
        assertFalse(MainActivity.isAdLoaded());
        List<HeartRateRecord> records = new HeartRateDao(activity).getAllRecords();
        assertEquals(1, records.size());
        HeartRateRecord record = records.get(0);
        assertEquals("75", record.getCode());
        assertEquals("Exercising", record.getCategory());
        assertEquals("after a run", record.getStatus());
        assertEquals(fragment.getDayName(), record.getNote());
        // After a save the pager turns to page 1, the Result page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void discardAndCancelStoreNothing() throws InterruptedException {
        measure(0);
        assertTrue(((RadioButton) fragment.helpDialog.findViewById(R.id.radio0)).isChecked());
        // The negative button closes the dialog and clears ready.
        fragment.helpDialog.findViewById(R.id.negative_button).performClick();
        assertFalse(fragment.helpDialog.isShowing());
        assertFalse(HeartRateFragment.ready);

        // The dialog is shown again and ready is set by hand, so the test can see that cancelling,
        // with no button, also clears ready.
        fragment.helpDialog.show();
        HeartRateFragment.ready = true;
        fragment.helpDialog.cancel();
        idle();
        assertFalse(HeartRateFragment.ready);
        assertTrue(new HeartRateDao(activity).getAllRecords().isEmpty());
        // Nothing was stored, and the pager stays on the Measure page.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void gapsOfTwoSecondsAreNotStoredButRestartTheInterval() {
        grantAndCloseHelp();
        // The 2000 ms gap is not stored, but it still marks where the next interval starts, so
        // only 700 is kept.
        beatsAfter(2000, 700);
        assertEquals(Arrays.asList(700), HeartRateFragment.samples);
    }

    @Test
    public void theReadingIsTheMeanOfTheMiddleFourIntervals() {
        grantAndCloseHelp();
        // After the leading 2000 is dropped, twenty intervals are stored, fourteen of them 800 ms.
        // In sorted order the middle four are all 800, so the 500 and 1500 outliers leave the
        // reading at 60000 / 800 = 75 and measuring is pending.
        beatsAfter(2000, 1500, 800, 800, 500, 800, 800, 1500, 800, 800, 800,
                1500, 800, 800, 500, 800, 800, 1500, 800, 800, 800);
        assertTrue(HeartRateFragment.pending);
        assertEquals(75, HeartRateFragment.heartRate);
        assertEquals("75", HeartRateFragment.bpmText.getText().toString());
    }

    /** 2000 ms, then intervals of a and b ms in turn. */
    private static int[] alternating(int count, int a, int b) {
        // Index 0 holds the leading 2000; later odd indices get b and even indices get a, so
        // alternating(3, 700, 900) is 2000, 900, 700, 900.
        int[] intervals = new int[count + 1];
        intervals[0] = 2000;
        for (int i = 1; i < intervals.length; i++) {
            intervals[i] = i % 2 == 0 ? a : b;
        }
        return intervals;
    }

    @Test
    public void aScatteredPulseDropsItsOldestIntervalsAndTimesOut() {
        grantAndCloseHelp();
        // Intervals of 700 and 900 ms alternate, 200 ms apart, so the stored list stays under 19
        // entries while minDiff rises above 4.
        beatsAfter(alternating(19, 700, 900));
        assertTrue(HeartRateFragment.samples.size() < 19);
        assertTrue(HeartRateFragment.minDiff > 4);
        // Thirty more such intervals end the run: the fragment stays active but clears the samples
        // and shows "--".
        beatsAfter(alternating(30, 700, 900));
        assertTrue(HeartRateFragment.active);
        assertTrue(HeartRateFragment.samples.isEmpty());
        assertEquals("--", HeartRateFragment.bpmText.getText().toString());
    }

    @Test
    public void anIrregularPulseResets() {
        grantAndCloseHelp();
        // Alternating 650 and 750 ms clears the samples and the pending flag, and shows "--", but
        // leaves the camera open so measuring continues.
        beatsAfter(alternating(20, 650, 750));
        assertFalse(HeartRateFragment.pending);
        assertTrue(HeartRateFragment.samples.isEmpty());
        assertEquals("--", HeartRateFragment.bpmText.getText().toString());
        assertNotNull(HeartRateFragment.camera);
    }
}
