// Stand-in for Firebase Analytics: events go to the log instead of the network.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /** Logs an event with its parameters. */
    public void logEvent(String event, Bundle parameters) {
        Log.i("FirebaseAnalytics", event + " " + parameters);
    }
}
