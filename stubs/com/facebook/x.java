// Stand-in for the Facebook SDK: it needs an app id from Facebook and the network.
package com.facebook;

import android.content.Context;

public class x {
    /** Initialises the SDK. */
    public static void a(Context context) {
    }
}
