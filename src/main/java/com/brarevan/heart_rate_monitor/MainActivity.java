/*
 * Main screen. It builds a toolbar, a five-page ViewPager with tabs and a navigation drawer, and
 * it holds a static interstitial ad that other code loads and shows through static methods.
 * onCreate creates that ad, so loadAd, isAdLoaded and showAd need an instance to have been created
 * first; otherwise interstitialAd is null. The static flags adPending and rateDialogShown are
 * shared by all instances. firebaseAnalytics and drawerLayout are package-visible because
 * NavigationItemListener reads them.
 */
package com.brarevan.heart_rate_monitor;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
	/**
	 * Cleared by showAd once an ad has been shown.
	 */
	private static boolean adPending = false;
	/**
	 * Set true by NavigationItemListener right after it shows the rate dialog; LaterClickListener
	 * and RateDismissListener set it back to false.
	 */
	static boolean rateDialogShown = false;

	private MyApplication app;

	FirebaseAnalytics firebaseAnalytics;

	private Tracker appTracker;
	private Tracker globalTracker;

	/**
	 * The order of addFragment calls fixes the page indexes: 0 measure, 1 result, 2 history, 3
	 * info, 4 setting. The tab labels come from these string titles.
	 */
	private void setupViewPager(ViewPager viewPager) {
		MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new HeartRateFragment(), this.getResources()
				.getString(R.string.measure));
		adapter.addFragment(new HeartRateChartFragment(), this.getResources()
				.getString(R.string.result));
		adapter.addFragment(new HistoryFragment(),
				this.getResources().getString(R.string.history));
		adapter.addFragment(new TargetHeartRateFragment(),
				this.getResources().getString(R.string.info));
		adapter.addFragment(new SettingsFragment(),
				this.getResources().getString(R.string.setting));
		viewPager.setAdapter(adapter);
	}

	/**
	 * Static, so it outlives the activity; each onCreate replaces it with a new ad built on that
	 * activity.
	 */
	private static InterstitialAd interstitialAd;

	/**
	 * Builds a default request each time; throws NullPointerException if no MainActivity has run
	 * onCreate yet.
	 */
	public static void loadAd() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		MainActivity.interstitialAd.loadAd(adRequest);
	}

	public static boolean isAdLoaded() {
		// Returns false until a requested ad has finished loading.
		return MainActivity.interstitialAd.isLoaded();
	}

	/**
	 * show() is called and adPending cleared only when interstitialAd.isLoaded() returns true.
	 */
	public static void showAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			adPending = false;
		}
	}

	DrawerLayout drawerLayout;

	@Override
	public void onBackPressed() {
		// When drawerLayout.isDrawerOpen(START) is true, closeDrawer(START) is called instead of the default back
		// handling.
		if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
			this.drawerLayout.closeDrawer(Gravity.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Log.v("heart reate monitor", "saveinstance is null");
		// Replacing the static ad drops any ad loaded for an earlier instance, so it must be
		// loaded again before showAd can show anything.
		MainActivity.interstitialAd = new InterstitialAd(this);
		MainActivity.interstitialAd
				.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);

		// Set up the ViewPager with the sections adapter.
		ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
		// kept alive.
		mViewPager.setOffscreenPageLimit(0);
		setupViewPager(mViewPager);

		final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// Called after the adapter is set, so the tabs are built at once from the page titles.
		tabLayout.setupWithViewPager(mViewPager);

		NavigationView navigationView = (NavigationView) this
				.findViewById(R.id.nav_view);
		this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer);

		android.support.v7.app.ActionBar ab = getSupportActionBar();
		ab.show();

		// The cast needs MyApplication to be the application class. getTracker caches trackers, so
		// a recreated activity gets the same two trackers back.
		this.app = (MyApplication) this.getApplication();
		this.appTracker = this.app.getTracker(TrackerType.APP_TRACKER);
		this.globalTracker = this.app.getTracker(TrackerType.GLOBAL_TRACKER);

		if (ab != null) {
			// A white-tinted vector menu icon replaces the default up arrow; tapping it reaches
			// onOptionsItemSelected, which opens the drawer.
			android.support.graphics.drawable.VectorDrawableCompat drawable = android.support.graphics.drawable.VectorDrawableCompat.create(this.getResources(), R.drawable.ic_menu,
					this.getTheme());
			drawable.setTint(android.support.v4.content.res.ResourcesCompat.getColor(this.getResources(), R.color.white, this.getTheme()));
			ab.setHomeAsUpIndicator(drawable);
			ab.setDisplayHomeAsUpEnabled(true);
		}

		// R.string.all and R.string.accept are the open and close descriptions passed through to
		// the toggle.
		DrawerToggleListener drawerToggle = new DrawerToggleListener(this, this,
				this.drawerLayout, myToolbar, R.string.all, R.string.accept);
		this.drawerLayout.addDrawerListener(drawerToggle);

		navigationView
				.setNavigationItemSelectedListener(new NavigationItemListener(
						this));
		// Drops the drawer's first header view. setItemIconTintList(null) turns off the default
		// tint, so item icons keep their own colours.
		navigationView.removeHeaderView(navigationView.getHeaderView(0));
		navigationView.setItemIconTintList(null);

		this.getSupportActionBar().setElevation(0.0F);

		mViewPager.setOnPageChangeListener(new MainPageChangeListener(this));

		// Every case sets the same colorMeasureColorful on the action bar, the tabs and (on API
		// 21+) the status bar, so the result does not depend on the current page.
		switch (mViewPager.getCurrentItem()) {
		case 0:
			ab.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(
					R.color.colorMeasureColorful)));
			Log.v("heart rate monitor", "page two loade");
			tabLayout.setBackgroundColor(this.getResources().getColor(R.color.colorMeasureColorful));
			Window window2 = this.getWindow();
			// setStatusBarColor needs API 21, and it only shows with
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
			if (Build.VERSION.SDK_INT >= 21) {

				window2.setStatusBarColor(this.getResources().getColor(
						R.color.colorMeasureColorful));

				window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window2.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			break;


		case 1:
			ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorMeasureColorful)));
			Log.v("heart rate monitor", "page two loade");
			tabLayout.setBackgroundColor(getResources().getColor(R.color.colorMeasureColorful));
			Window window1 = this.getWindow();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window1.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window1.setStatusBarColor(getResources().getColor(R.color.colorMeasureColorful));
			}
			break;

			case 2:
				ab.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(
						R.color.colorMeasureColorful)));
				Log.v("heart rate monitor", "page two loade");
				((tabLayout))
						.setBackgroundColor(this.getResources().getColor(R.color.colorMeasureColorful));
				Window window3 = this.getWindow();
				if (Build.VERSION.SDK_INT >= 21) {

					window3.setStatusBarColor(this.getResources().getColor(
							R.color.colorMeasureColorful));
				
					window3.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window3.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
				break;

		case 3:
			ab.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(
					R.color.colorMeasureColorful)));
			Log.v("heart rate monitor", "page two loade");
			tabLayout.setBackgroundColor(this.getResources().getColor(R.color.colorMeasureColorful));
			Window window = this.getWindow();
			if (Build.VERSION.SDK_INT >= 21) {

				window.setStatusBarColor(this.getResources().getColor(
						R.color.colorMeasureColorful));
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			break;

		case 4:
			ab.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(
					R.color.colorMeasureColorful)));
			Log.v("heart rate monitor", "page two loade");
			tabLayout.setBackgroundColor(this.getResources().getColor(R.color.colorMeasureColorful));
			Window window4 = this.getWindow();
			if (Build.VERSION.SDK_INT >= 21) {

				window4.setStatusBarColor(this.getResources().getColor(
						R.color.colorMeasureColorful));

				window4.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window4.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			break;
		}

		// Zero elevation removes the action bar's shadow above the tab strip; the same value was
		// already set before the switch.
		this.getSupportActionBar().setElevation(0.0F);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.menu_main, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button calls drawerLayout.openDrawer(START), and the item is still passed on to the
		// superclass.
		case android.R.id.home:
			this.drawerLayout.openDrawer(Gravity.START);
			break;
		}

		// Every item, including home, still reaches the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}
}
