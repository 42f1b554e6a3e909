// Stand-in for the chart library's x label positions.
package com.github.mikephil.charting.d;

public enum q {
    BOTTOM
}
