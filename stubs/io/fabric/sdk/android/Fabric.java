// Stand-in for the Fabric crash-report SDK: nothing is started or sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /** Starts the kits. */
    public static void with(Context context, Object... kits) {
    }
}
