// Stand-in for the chart library's y axis labels; the stand-in chart draws no labels.
package com.github.mikephil.charting.d;

import android.graphics.Typeface;

public class r {
    /** Sets the labels' typeface. */
    public void a(Typeface typeface) {
    }

    /** Sets how many labels the axis has. */
    public void a(int count) {
    }
}
