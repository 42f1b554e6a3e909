// Stand-in for the chart library's x axis labels; the stand-in chart draws no labels.
package com.github.mikephil.charting.d;

import android.graphics.Typeface;

public class p {
    /** Centres the labels between bars. */
    public void a(boolean centred) {
    }

    /** Sets where the labels stand. */
    public void a(q position) {
    }

    /** Sets the labels' typeface. */
    public void a(Typeface typeface) {
    }
}
