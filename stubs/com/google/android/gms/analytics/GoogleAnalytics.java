// Stand-in for Google Analytics: it hands out trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /** A new tracker configured from the given XML resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
