// Stand-in for Google Analytics: it hands out trackers that send nothing.
package com.google.android.gms.a;

import android.content.Context;

public class h {
    public static h a(Context context) {
        return new h();
    }

    /** A new tracker configured from the given XML resource. */
    public q a(int configResId) {
        return new q();
    }
}
