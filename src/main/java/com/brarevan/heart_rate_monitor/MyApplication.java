package com.brarevan.heart_rate_monitor;

import android.content.Context;

import java.util.HashMap;

public class MyApplication extends android.support.multidex.MultiDexApplication {
    
	HashMap trackers = new HashMap();
    	
    /**
     * Lazily creates one tracker per type and caches it. Synchronized so that concurrent first
     * calls don't create two. Any type other than APP or GLOBAL gets the ecommerce configuration.
     */
    synchronized com.google.android.gms.a.q getTracker(TrackerType trackerId)
    {
        if(!trackers.containsKey(trackerId))
        {
            com.google.android.gms.a.h analytics = com.google.android.gms.a.h.a((Context)this);
            com.google.android.gms.a.q tracker;
            tracker = (trackerId == TrackerType.APP_TRACKER ? analytics.a(R.xml.app_tracker)
            : (trackerId == TrackerType.GLOBAL_TRACKER ? analytics.a(R.xml.global_tracker) 
            : analytics.a(R.xml.ecommerce_tracker)));
            trackers.put(trackerId, tracker);
        }
        return (com.google.android.gms.a.q)trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        b.a.a.a.f.a(this, new com.a.a.a_2());
        com.facebook.x.a(this.getApplicationContext());
        com.facebook.a.t.a(this);
    }
}
