// Stand-in for the chart library's y axis labels; the stand-in chart draws no labels.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class YLabels {
    public void setTypeface(Typeface typeface) {
    }

    /** Sets how many labels the axis has. */
    public void setLabelCount(int count) {
    }
}
