// Stand-in for the chart library's line data: x labels and no data set yet.
package com.github.mikephil.charting.data;

public class LineData {
    public final String[] xLabels;

    public LineData(String[] xLabels) {
        this.xLabels = xLabels;
    }
}
