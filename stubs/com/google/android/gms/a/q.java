// Stand-in for a Google Analytics tracker.
package com.google.android.gms.a;

public class q {
}
