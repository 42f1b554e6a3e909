// Stand-in for the Facebook SDK's app events logger: nothing is sent.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    /** Reports app activation. */
    public static void activateApp(Application application) {
    }
}
