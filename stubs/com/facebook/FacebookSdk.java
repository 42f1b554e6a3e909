// Stand-in for the Facebook SDK: it needs an app id from Facebook and the network.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /** Initialises the SDK. */
    public static void sdkInitialize(Context context) {
    }
}
