/*
 * Runs a camera-based heart-rate screen: it opens the camera with the flash lit, sends each
 * preview frame to a static callback, and runs a thread that posts updates to the UI thread every
 * 100 ms. Most state sits in static fields, which the help-dialog listeners, drawer toggle and
 * surface callback read and reset directly. onCreateView builds the views, help dialog, chart and
 * wake lock. onResume, a visible hint or a closed drawer calls requestCameraAndStart, which gets
 * camera permission and then calls startMeasurement. onPause, hiding or an open drawer calls
 * stopMeasurement, and onStop and onDestroyView release wake lock holds, database and camera.
 */
package com.brarevan.heart_rate_monitor;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartRateFragment extends android.support.v4.app.Fragment implements OnChartValueSelectedListener {


	/**
	 * Set from getParentFragment() in onCreateView, so it is null when this fragment is not nested
	 * in another fragment.
	 */
	private static android.support.v4.app.Fragment hostActivity;


	Drawable background = null;

	/**
	 * Holds the inflater passed to onCreateView until near the end of that method, where it is
	 * replaced with the activity's inflater.
	 */
	private static LayoutInflater inflater;
	static FrameLayout surfaceFrame;
	static SurfaceView preview = null;
	static SurfaceHolder previewHolder = null;
	static Camera camera = null;
	static View imageView = null;
	/**
	 * Set to "--" by every reset path, which is startMeasurement and both help-dialog listeners,
	 * until a new rate is written.
	 */
	static TextView bpmText = null;
	static TextView statusView = null;
	static TextView titleText = null;
	static ProgressBar progressBar = null;
	private static PowerManager.WakeLock wakeLock = null;
	/**
	 * Counts acquisitions of wakeLock so the release loops in onStop() and onDestroyView() release exactly as often
	 * as it was acquired; every acquire() must be paired with an increment.
	 */
	private static int wakeLockCount = 0;

	/**
	 * Styled in onCreateView with grid, labels, border and y-values hidden and a maximum y zoom of
	 * 10.
	 */
	private static LineChart chart;

	private static ViewGroup dialogContainer;
	private View alertView;
	static long pauseTime = 0;
	static int pendingCount = 0;
	static final int[] recentBeats = new int[10];
	private static boolean showHelp = true;
	Dialog helpDialog;
	/**
	 * True while the help dialog from showHelpDialog is open; both of its button and cancel
	 * listeners set it back to false.
	 */
	static boolean helpShown = false;
	static boolean pending = false;
	static boolean ready = false;
	private boolean visible = true;
	private boolean paused = false;
	private final String[] dayNames = { "SUN", "MON", "TUES", "WED", "THU",
			"FRI", "SAT" };
	// set while the fragment is resumed
	boolean resumed = false;
	private Object lock = new Object();
	/**
	 * Cleared by both help-dialog listeners; being atomic, a value written on one thread is seen
	 * by reads on any other.
	 */
	static final AtomicBoolean measuring = new AtomicBoolean(false);
	static boolean active = false;

	private boolean stopping = false;

	/**
	 * Read by the polling thread on each pass after its 100 ms sleep; startMeasurement clears it
	 * and stopMeasurement sets it, which ends that loop.
	 */
	boolean stopRequested = false;

	/**
	 * Created in onCreateView but started only by startMeasurement; a thread that has ended is
	 * replaced there, since a Thread cannot be started twice.
	 */
	private Thread measureThread;
	private Runnable pollRunnable;

	/**
	 * Cleared when the user denies camera permission, which makes requestCameraAndStart only log
	 * instead of asking again; a later grant and the permission button set it back to true.
	 */
	boolean permissionRequestAllowed = true;

	private static boolean initialized = false;
	static boolean processing = false;

	/**
	 * Discards both arguments; the body is empty, so calls produce no output.
	 */
	public static void logDebug(String method, String message) {
	}

	
	private void setupChart() {
		// Thirty x-axis labels "0" to "29" and no data sets, so the chart starts with an empty
		// axis of 30 positions.
		String[] labels = new String[30];
		for (int index = 0; index < 30; index++) {
			labels[index] = "" + index;
		}

		LineData data = new LineData(labels);

		chart.setData(data);
		chart.invalidate();
	}

	static int heartRate;
	static ArrayList<Integer> samples;
	static ArrayList timestamps;

	private static float threshold = 2;
	static String currentTimestamp() {
		// A new formatter on every call means no SimpleDateFormat instance is shared between
		// threads; the result is year-month-day hour:minute:second in 24-hour local time.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date now = new Date();
		String strDate = sdfDate.format(now);
		return strDate;
	}

	/**
	 * Both zones start at GREEN, and every reset path sets them back to GREEN.
	 */
	static BeatColor currentZone = BeatColor.GREEN;

	static BeatColor previousZone = BeatColor.GREEN;
	static int dataCount = 0;
	static float[] smoothedValues;
	private static float[] rawValues;
	static int frameIndex = 0;

	static final int[] zoneCounts = new int[3];

	static boolean startPending = false;

	/**
	 * These defaults hold until the first surfaceChanged, which stores the surface height here and
	 * the width in previewHeight; startMeasurement passes them swapped back, so with the defaults
	 * the size bound is 1080 wide and 1920 high.
	 */
	static int previewWidth =1920;
	static int previewHeight = 1080;
	static double average = 0;
	static long startTime = 0;
	static long lastUpdateTime = 0;
	static int maxBrightness = 255;
	static long lastSampleTime = 0;
	static long lastBeatTime = 0;


	static ArrayList<Float> peaks;
	static int beatCount = 0;
	/**
	 * Reset to this same value by startMeasurement and both help-dialog listeners.
	 */
	static double minDiff = 10000000;
	static int sampleIndex = 0;

	
	/**
	 * Attached to each camera that startMeasurement opens, and attached again by the surface
	 * callback when the surface is created.
	 */
	static Camera.PreviewCallback previewCallback = new HeartRateFrameCallback();
	static SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback();

	
	public static void openCamera() {
		// Below API 11, Camera.open() takes the first back-facing camera; from API 11 on, camera
		// id 0 is opened explicitly.
		try {
			if (Build.VERSION.SDK_INT < 11)
				camera = Camera.open();
			
			else {
				camera = Camera.open(0);
			
			}
		} catch (Exception exception) {
			// After a failure, any camera object still held is released and the open is tried once
			// more; an exception on this second attempt propagates to the caller.
			if (camera != null)
				camera.release();
			if (Build.VERSION.SDK_INT < 11)
				camera = Camera.open();
			else
				camera = Camera.open(0);
		}
	}

	/**
	 * Example with bounds 1080 x 1920 and supported sizes 1280x720, 640x480 and 320x240: the first
	 * is wider than 1080 and is skipped, the other two fit, and 320x240 wins with area 76800
	 * against 307200.
	 */
	private static Camera.Size pickPreviewSize(int maxWidth,
			int maxHeight, Camera.Parameters parameters) {
		Camera.Size validSize = null;
		String model = Build.MODEL;

		// keeps the smallest supported size within maxWidth x maxHeight
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (size.width <= maxWidth && size.height <= maxHeight) {
				if (validSize == null
						|| (size.width * size.height) < (validSize.width * validSize.height)) {
					validSize = size;
				}
			}
		}

		// pick the first supported size if none fits within
		// maxWidth x maxHeight
		if (validSize == null) {
			return parameters.getSupportedPreviewSizes().get(0);
		}

		return validSize;
	}

	/**
	 * Picks the smallest-area preview size within the bounds, then, when the model name contains
	 * "Nexus", replaces it with the second entry of the supported picture sizes. On other models
	 * with no fitting size it returns null, and the caller checks for null before applying the
	 * size.
	 */
	private static Camera.Size pickNexusPictureSize(
			int maxWidth, int maxHeight, Camera.Parameters parameters) {
		Camera.Size validSize = null;
		String model = Build.MODEL;

		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (size.width <= maxWidth && size.height <= maxHeight) {
				if (validSize == null
						|| (size.width * size.height) < (validSize.width * validSize.height)) {
					validSize = size;
				}
			}
		}

		List<Camera.Size> allSizes = parameters.getSupportedPictureSizes();
		if (model.contains("Nexus"))
			validSize = allSizes.get(1);

		return validSize;
	}

	public static BeatColor getPreviousZone() {
		return previousZone;
	}

	/**
	 * Both chart selection callbacks are empty, so selecting or clearing a chart value has no
	 * effect.
	 */
	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onValueSelected(Entry entry, int dataSetIndex) {

	}

	/**
	 * On API 23 and above without the camera grant, this asks for it with request code 1, answered
	 * in onRequestPermissionsResult; after a denial it only logs. With the grant, or below API 23,
	 * it starts measuring at once.
	 */
	public void requestCameraAndStart() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if (getActivity()
					.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

				if(permissionRequestAllowed){
					requestPermissions(new String[] { Manifest.permission.CAMERA },
							1);
				}else{
					Log.v("HeartRateMonitor", "permission denied by user");
				}
			} else {
				startMeasurement();
			}
		}else{
			startMeasurement();
		}
	}

	// opens the camera with the flash on and starts a new measurement
	public void startMeasurement() {
		// Clearing stopRequested before the thread check at the end lets a polling thread that has
		// not yet exited keep running instead of ending.
		active = false;
		stopRequested = false;
		// Paired with the counter so onStop() and onDestroyView() can release every hold.
		wakeLock.acquire();
		wakeLockCount++;
		// Opened on every start as well as in onCreateView; it is closed in onStop() and
		// onDestroyView().
		controller.openDatabase();

		// release any camera still held
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}

		// camera is null here in every case after the release above, so each start reopens and
		// reconfigures the camera.
		if (camera == null) {
			if (camera == null)
				openCamera();

			// Stopping a preview that is not running may throw, and that exception is ignored.
			try {
				camera.stopPreview();
			} catch (Exception exception) {
			}

			// make sure ad is open
			if (!MainActivity.isAdLoaded()) {
				MainActivity.loadAd();
			}

			// The flash mode and preview size below are only staged on parameters; they reach the
			// camera in the setParameters loop.
			Camera.Parameters parameters = camera.getParameters();

			// bright flash
			List flashModes = parameters.getSupportedFlashModes();
			if (flashModes != null) {

				Log.v("HeartRateMonitor", "FLASH MOE IS NOT NULL, START FLASH");
				// Torch keeps the LED lit continuously; FLASH_MODE_ON is used when torch is not
				// offered. The getFlashMode checks read back only the staged value, before it is
				// applied to the camera.
				if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
						Log.v("HeartRateMonitor", "Flash is on");
					}

				} else {// if flash mode torch is not supported
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					if (Camera.Parameters.FLASH_MODE_ON.equals(parameters.getFlashMode())) {
						Log.v("HeartRateMonitor", "Flash is on");
					}

				}
			}
			Log.v("HeartRateMonitor", "after flash on continue");
			// The bounds are passed as (previewHeight, previewWidth), which undoes the swap made
			// in PreviewSurfaceCallback.surfaceChanged.
			Camera.Size size = HeartRateFragment.pickPreviewSize(
					HeartRateFragment.previewHeight,
					HeartRateFragment.previewWidth, parameters);

			if (size != null) {
				parameters.setPreviewSize(size.width, size.height);

				Log.d("HeartRateMonitor", "Using width="
						+ size.width + " height=" + size.height);
			}

			if (preview != null) {
				preview.setVisibility(View.VISIBLE);
			}

			// The loop ends after the first pass whose setParameters succeeds, and tryCount caps
			// it at 51 passes. On failure it fetches the camera's parameters again, picks a size
			// again (the picture-size variant on the listed Nexus models), applies them outside
			// the try and retries; an exception from that inner call leaves startMeasurement.
			int tryCount = 0;

			boolean finished = false;
			while (!finished) {

				++tryCount;

				finished = tryCount > 50;

				if (parameters != null) {
					try {
						camera.setParameters(parameters);
					} catch (Exception exception) {
						parameters = camera.getParameters();
						if (Build.MODEL.contains("Nexus 5")
								|| Build.MODEL.contains("Nexus 6")
								|| Build.MODEL.contains("Nexus 7")
								|| Build.MODEL.contains("Nexus 4")
								|| Build.MODEL.contains("Nexus 9")) {

							size = HeartRateFragment.pickNexusPictureSize(
									HeartRateFragment.previewHeight,
									HeartRateFragment.previewWidth, parameters);

						} else {
							size = HeartRateFragment.pickPreviewSize(
									HeartRateFragment.previewHeight,
									HeartRateFragment.previewWidth, parameters);

						}

						if (size != null) {
							parameters.setPreviewSize(size.width, size.height);
							{
								Log.d("HeartRateMonitor", "Using width="
										+ size.width + " height=" + size.height);
							}
						}

						camera.setParameters(parameters);
						continue;
					}
				}

				finished = true;
			}
			try {
				// Binds the preview to the fragment's surface; an IOException is only printed, and
				// the preview is still started.
				camera.setPreviewDisplay(previewHolder);

			} catch (IOException e) {
				e.printStackTrace();
			}

			// The surface callback reopens and rebinds the camera when the surface is created or
			// changed and releases it when the surface is destroyed, while previewCallback
			// receives each preview frame.
			previewHolder.addCallback(surfaceCallback);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
		}

		// Resets the shared measurement state the same way the help-dialog listeners do, and also
		// sets lastSampleTime to the new start time.
		average = 0;
		startTime = System.currentTimeMillis();
		lastSampleTime = startTime;

		samples.clear();
		timestamps.clear();
		beatCount = 0;
		peaks.clear();
		minDiff = 10000000;
		sampleIndex = 0;

		bpmText.setText("--");

		currentZone = BeatColor.GREEN;
		previousZone = BeatColor.GREEN;

		Log.v("HeartRateMonitor", "state of thread is"
				+ measureThread.getState().toString());
		// A NEW thread is started; a TERMINATED one is replaced by a fresh Thread on the same
		// pollRunnable; a thread still running is left alone and keeps polling.
		if (measureThread.getState() == Thread.State.NEW)
			measureThread.start();
		else if (measureThread.getState() == Thread.State.TERMINATED) {
			measureThread = null;
			measureThread = new Thread(pollRunnable);
			measureThread.start();

		}

	}

	// when fragment no longer visible, this is called.
	public void stopMeasurement() {

		// Only the camera and the surface callback are released here; wake lock holds and the
		// database stay open until onStop() or onDestroyView(). The polling thread exits after its next check of
		// stopRequested.
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}

		if (previewHolder != null) {
			previewHolder.removeCallback(surfaceCallback);
		}
		stopRequested = true;

	}

	public void cancelAlarm() {

		// Rebuilds the PendingIntent for AlarmReceiver with request code 0 and
		// FLAG_UPDATE_CURRENT, cancels it, and cancels any AlarmManager alarm registered with a
		// matching intent; this runs on every onCreateView.
		AlarmManager am = (AlarmManager) getActivity().getSystemService(
				Context.ALARM_SERVICE);
		SharedPreferences timer = getActivity().getApplicationContext()
				.getSharedPreferences("MyPref", 0); // 0 - for private mode

		String timerStored = timer.getString("timerOn", "true");

		Intent intent = new Intent(getActivity(), AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		pendingIntent.cancel();
		am.cancel(pendingIntent);
	}

	public String getDayName() {
		// Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to the same short names
		// as dayNames, so 4 gives "WED"; the "Monday" start value is returned only if no branch
		// matches.
		String today = "Monday";
		Calendar calendarToday = Calendar.getInstance();
		if (calendarToday.get(Calendar.DAY_OF_WEEK) == 2) {
			today = "MON";
		} else if (calendarToday.get(Calendar.DAY_OF_WEEK) == 3) {
			today = "TUES";
		} else if (calendarToday.get(Calendar.DAY_OF_WEEK) == 4) {
			today = "WED";
		} else if (calendarToday.get(Calendar.DAY_OF_WEEK) == 5) {
			today = "THU";
		} else if (calendarToday.get(Calendar.DAY_OF_WEEK) == 6) {
			today = "FRI";
		} else if (calendarToday.get(Calendar.DAY_OF_WEEK) == 7) {
			today = "SAT";
		} else if (calendarToday.get(Calendar.DAY_OF_WEEK) == 1) {
			today = "SUN";
		}

		return today;
	}


	/**
	 * Created in onCreateView; each view creation and each start opens its database, and onStop
	 * and onDestroyView close it.
	 */
	static HeartRateDao controller;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
		HeartRateFragment.inflater = inflater;

		View view = inflater.inflate(R.layout.measure_template, container,
				false);

		// Fresh lists are made on every view creation, and they must exist before startMeasurement
		// or a dialog listener calls clear() on them.
		samples = new ArrayList();
		timestamps = new ArrayList();
		peaks = new ArrayList();

		hostActivity = getParentFragment();


		preview = (SurfaceView) view.findViewById(R.id.preview);

		controller = new HeartRateDao(getActivity());

		previewHolder = preview.getHolder();

		alertView = inflater.inflate(R.layout.customalert, dialogContainer, false);
		helpDialog = new Dialog(getActivity(),
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpDialog.getWindow().setBackgroundDrawable(new  ColorDrawable(android.graphics.Color.WHITE));
		helpDialog.setContentView(alertView);

		// load the ad shown in the help dialog
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder.build();


		// The native ad inside the help dialog layout is requested as soon as the view is created.
		NativeExpressAdView adView = (NativeExpressAdView) alertView
				.findViewById(R.id.adView2);
		adView.loadAd(adRequest);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		progressBar.setProgress(0);

		imageView = view.findViewById(R.id.image);
		statusView = (TextView) view.findViewById(R.id.textView2);

		titleText = (TextView) view.findViewById(R.id.textView1);

		bpmText = (TextView) view.findViewById(R.id.text);
		chart = (LineChart) view.findViewById(R.id.chart1);
		chart.setOnChartValueSelectedListener(this);
		chart.setDrawYValues(false);
		chart.setDrawGridBackground(false);
		chart.setDescription("");
		chart.setMaxScaleY(10.0f);
		chart.setDrawHorizontalGrid(false);
		chart.setDrawVerticalGrid(false);
		chart.setDrawXLabels(false);
		chart.setDrawYLabels(false);
		chart.setDrawBorder(false);

		visible = true;

		cancelAlarm();
		//
		// location of preview frame
		//
		surfaceFrame = (FrameLayout) view
				.findViewById(R.id.surface_view_frame);

		SharedPreferences prefs = getActivity().getApplicationContext()
				.getSharedPreferences("MyPref", 0); // 0 - for private mode
		SharedPreferences.Editor editor = prefs.edit();

		// A per-install open counter in the "MyPref" preferences. On the first launch it is 0, so
		// the help dialog is shown and 1 is stored. Later launches skip the dialog and, below API
		// 11, set push-buffer surfaces.
		final int opentime = prefs.getInt("opentime", 0);
		// have we opened it before?
		if (opentime < 1) {
			this.showHelpDialog(view);

		} else {
			if (Build.VERSION.SDK_INT < 11)
				previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		}

		int newcount = opentime;
		newcount++;
		editor.putInt("opentime", newcount); // Storing integer
		// commit() writes synchronously, so the incremented count is stored before the view is
		// returned.
		editor.commit(); // commit changes

		setupChart();

		ImageButton button = (ImageButton) view.findViewById(R.id.help);
		button.setOnClickListener(new HelpClickListener(this, view));

		dialogContainer = (ViewGroup) view.findViewById(R.id.dialog);

		smoothedValues = new float[2];
		rawValues = new float[4];

		inflater = getActivity().getLayoutInflater();

		chart.invalidate(); // refresh


		PowerManager pm = (PowerManager) getActivity().getSystemService(
				Context.POWER_SERVICE);

		// A new FULL_WAKE_LOCK replaces the static one on each view creation; the hold taken just
		// below keeps the screen on and is counted like the holds taken in startMeasurement.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"DoNotDimScreen");

		wakeLock.acquire();
		wakeLockCount++;
		controller.openDatabase();


		Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
		DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer);

		permissionButton = (AppCompatButton) view.findViewById(R.id.permission);
		permissionMessage = (TextView) view.findViewById(R.id.permissionText);

		// hide the permission prompt once the camera permission is granted
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if (getActivity()
					.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				// no permission, keep showing the permission request button
			}else{
				permissionButton.setVisibility(view.GONE);
				permissionMessage.setVisibility(view.GONE);

			}
		}else{
			// below API 23 the permission is granted at install time
			permissionButton.setVisibility(view.GONE);
			permissionMessage.setVisibility(view.GONE);
		}

		// Tapping the button turns the permission request back on and tries to start.
		permissionButton.setOnClickListener(new PermissionClickListener(this));
		// The drawer toggle stops measuring when the drawer opens, and restarts it on close only
		// if the fragment is visible and resumed.
		android.support.v7.app.ActionBarDrawerToggle toggle = new MeasureDrawerToggle(
				this, getActivity(), drawer, toolbar,
				R.string.all, R.string.accept);
		drawer.addDrawerListener(toggle);

		// The runnable and thread are created here but not started; startMeasurement starts them.
		pollRunnable = new PollingRunnable(this, view);
		measureThread = new Thread(pollRunnable);


		return view;
	}


	private AppCompatButton permissionButton;

	private TextView permissionMessage;


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.v("HeartRateMonitor", "grant"+requestCode);
		// Request code 1 is the code that requestCameraAndStart passes to requestPermissions.
		switch (requestCode) {
			case 1 :
				 {

					// If request is cancelled, the result arrays are empty.
					if (grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						// permission was granted
						permissionRequestAllowed = true;
						startMeasurement();
						

						permissionButton.setVisibility(View.GONE);
						permissionMessage.setVisibility(View.GONE);
					} else {
						// permission was not granted
						permissionRequestAllowed = false;

						SharedPreferences prefs = getActivity().getApplicationContext()
								.getSharedPreferences("MyPref", 0); // 0 - for private mode
						SharedPreferences.Editor editor = prefs.edit();

						final boolean firstTime = prefs.getBoolean("firsttime", true);

						editor.putBoolean("firsttime", false);
						editor.commit(); // commit changes
						//shouldShowRequestPermissionRationale is false if
						//1. user checked 'Never show again' 2. policy disabled the permission
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
							// Both dialogs are non-cancelable, so one of their two buttons must be
							// chosen; the positive button goes to ConfirmStartListener when a
							// rationale is due and to OpenAppSettingsListener otherwise.
							if (getActivity()
									.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
								Log.v("TAG", "permssion denied!");
								new AlertDialog.Builder(getActivity())
										.setMessage(
												"Camera(Permission to take pictures/video) is required to measure heart rate. Please Grant Permission")
										.setPositiveButton(
												android.R.string.ok,
												new ConfirmStartListener(this))
										.setNegativeButton(android.R.string.cancel,
												new CancelAlertListener(this))
										.setCancelable(false).create().show();
						} else {
								new AlertDialog.Builder(getActivity())
										.setMessage(
												"Camera(Permission to take pictures/video) is required to measure heart rate. Please go to settings and grant permssion")
										.setPositiveButton(
												R.string.setting,
												new OpenAppSettingsListener(
														this))
										.setNegativeButton(android.R.string.cancel,
												new ResetFlagListener(this))
										.setCancelable(false).create().show();
							}
						}
					}
					return;
				}
		}
	}

	/* add a alert dialog here for instructions on how to use the app */
	public void showHelpDialog(View view) {

		View toastView = getActivity().getLayoutInflater()
				.inflate(R.layout.toastlayout, null);
		
		// Set before showing; DialogOkListener and DialogCancelListener both clear it along with
		// the measurement state, so closing the dialog either way sets startTime to the time it
		// was closed.
		helpShown = true;
		new AlertDialog.Builder(getActivity()).setView(toastView)
				.setPositiveButton(R.string.ok, new DialogOkListener(this))
				.setOnCancelListener(new DialogCancelListener(this)).show();
	}
	

	@Override
	public void onStop() {
		super.onStop();

		// Every wake lock hold and the database are released while stopped; unlike onDestroyView,
		// the surface callback stays registered.
		active = false;

		while (wakeLockCount > 0) {
			wakeLock.release();
			--wakeLockCount;
		}
		controller.close(); // close database


		// Uses the same stop, detach and release sequence as stopMeasurement; detaching the
		// preview callback before release keeps frames from being delivered to a released camera.
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		visible = false;

		while (wakeLockCount > 0) {
			wakeLock.release();
			--wakeLockCount;
		}
		controller.close(); // close database

		// Removing the surface callback keeps later surface events from reopening the camera after
		// the view is gone.
		if (previewHolder != null)
			previewHolder.removeCallback(surfaceCallback);

		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

		// starts the measurement when the fragment becomes visible while resumed,
		// stops it when the fragment becomes hidden
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);

			if (getUserVisibleHint()) {
				Log.d("heart_rate_Monitor",
						"this fragment is now visible" + "isStartMeasurement"
								+ startPending + "isResumed" + resumed);
			} else {
				Log.d("heart_rate_Monitor",
						"this fragment is now INvisible" + "isStartMeasurement"
								+ startPending + "isResume" + resumed);
			}

			// startPending keeps this path and onResume() from starting a measurement twice; nothing
			// happens here unless resumed is true.
			if (getUserVisibleHint() && !startPending && resumed) {
				Log.d("heart_rate_Monitor", "so after visible, start measurement");
				startPending = true;
				requestCameraAndStart();

			} else if (!getUserVisibleHint() && startPending && resumed) {
				// Stops only when a start was pending, then clears startPending so the next
				// visible hint can start again.
				stopMeasurement();
				startPending = false;
			}

		}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only forwards to the superclass; no measurement state changes on a configuration change.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
	super.onResume();
		// Set before the start below so that setUserVisibleHint(boolean) can act on visibility changes afterwards.
		resumed = true;

		// Rechecked on every resume, so a grant made while the fragment was paused hides the
		// prompt.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if (getActivity()
					.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				// no permission, keep showing permission request button
			}else{
				permissionButton.setVisibility(View.GONE);
				permissionMessage.setVisibility(View.GONE);
			}
		}else{
			// below API 23 the permission is granted at install time
			permissionButton.setVisibility(View.GONE);
			permissionMessage.setVisibility(View.GONE);
		}

		Log.v("Heart rate monitor", "resumed");
		if (getUserVisibleHint()) {
			// Unlike setUserVisibleHint(boolean), this starts without checking startPending first. startMeasurement
			// releases any camera still held, so a repeat start reopens the camera rather than
			// holding two.
			requestCameraAndStart();
		
			startPending = true; // measurement has been started here
		} else {
			startPending = false;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared before stopping, so setUserVisibleHint() and the drawer toggle will not start a
		// measurement while paused.
		resumed = false;

		stopMeasurement();

		// Cleared so that onResume() or the next visible hint can start a measurement again.
		startPending = false;
	}

}
