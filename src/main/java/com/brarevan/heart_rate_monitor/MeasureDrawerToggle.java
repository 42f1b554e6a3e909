package com.brarevan.heart_rate_monitor;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

/**
 * Stops the measurement and clears startPending in onDrawerOpened(View), and restarts it in onDrawerClosed(View) only while
 * getUserVisibleHint() holds and the fragment is resumed.
 */
class MeasureDrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {

    MeasureDrawerToggle(HeartRateFragment HeartRateFragment, Activity activity,
                        DrawerLayout mDrawerLayout, Toolbar toolbar, int openId, int closeID) {

        super(activity, mDrawerLayout, toolbar, openId, closeID);
        this.fragment = HeartRateFragment;
    }

    // stops the measurement
    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        fragment.stopMeasurement();

        // Clearing this lets setUserVisibleHint(boolean) and onResume() start a measurement again later.
        HeartRateFragment.startPending = false;

    }

    // restarts the measurement when the fragment is visible and resumed
    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        Log.d("heart rate monitor", "so after visible, start measurement");
        // A repeated start is harmless, because startMeasurement releases any camera it still
        // holds before reopening.
        if (fragment.getUserVisibleHint() && fragment.resumed) {
            HeartRateFragment.startPending = true;
            fragment.requestCameraAndStart();
        }

    }


    final HeartRateFragment fragment;
}
