/*
 * Application class that starts Crashlytics through Fabric and the Facebook SDK at launch. It also
 * creates one Google Analytics tracker per TrackerType on first request and caches it.
 */
package com.brarevan.heart_rate_monitor;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class MyApplication extends android.support.multidex.MultiDexApplication {
    
	/**
	 * Raw map from TrackerType to Tracker; it is only touched inside the synchronized getTracker.
	 */
	HashMap trackers = new HashMap();
    	
    /**
     * Synchronized so that two threads asking at once cannot each create a tracker for the same
     * type.
     */
    synchronized Tracker getTracker(TrackerType trackerId)
    {
        if(!trackers.containsKey(trackerId))
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker;
            // APP_TRACKER and GLOBAL_TRACKER get their own configs; any other key, null included,
            // gets the ecommerce_tracker config.
            tracker = (trackerId == TrackerType.APP_TRACKER ? analytics.newTracker(R.xml.app_tracker)
            : (trackerId == TrackerType.GLOBAL_TRACKER ? analytics.newTracker(R.xml.global_tracker) 
            : analytics.newTracker(R.xml.ecommerce_tracker)));
            trackers.put(trackerId, tracker);
        }
        return (Tracker)trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
    }
}
