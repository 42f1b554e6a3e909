// Stand-in for the Facebook SDK's app events logger: nothing is sent.
package com.facebook.a;

import android.app.Application;

public class t {
    /** Reports app activation. */
    public static void a(Application application) {
    }
}
