// Stand-in for the chart library's x axis labels; the stand-in chart draws no labels.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class XLabels {
    /** Where the labels stand. */
    public enum XLabelPosition {
        BOTTOM
    }

    /** Centres the labels between bars. */
    public void setCenterXLabelText(boolean centred) {
    }

    public void setPosition(XLabelPosition position) {
    }

    public void setTypeface(Typeface typeface) {
    }
}
