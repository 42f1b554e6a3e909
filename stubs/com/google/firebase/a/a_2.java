// Stand-in for Firebase Analytics: events go to the log instead of the network.
package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class a_2 {
    public static a_2 a(Context context) {
        return new a_2();
    }

    /** Logs an event with its parameters. */
    public void a(String event, Bundle parameters) {
        Log.i("FirebaseAnalytics", event + " " + parameters);
    }
}
