/*
 * Drawer toggle that links the navigation drawer to the toolbar's home button and logs each open
 * and close at verbose level. MainActivity creates it in onCreate and registers it with
 * addDrawerListener.
 */
package com.brarevan.heart_rate_monitor;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

class DrawerToggleListener extends android.support.v7.app.ActionBarDrawerToggle {
    final MainActivity mainActivity;

    DrawerToggleListener(MainActivity mainActivity, Activity activity,
                         DrawerLayout mDrawerLayout, Toolbar myToolbar, int label1, int label2) {
        // label1 and label2 are string resource ids that the base toggle uses as the open and
        // close accessibility descriptions.
        super(activity, mDrawerLayout, myToolbar, label1,
                label2);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The super call keeps the base toggle's indicator state in step with the drawer before
        // the log line runs.
        super.onDrawerOpened(drawerView);
        Log.v("heart rate monitor", "drawer opened");
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        Log.v("heart rate monitor", "drawer closed");
    }
}
