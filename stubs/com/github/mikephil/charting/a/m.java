// Stand-in for the chart library's line data: x labels and no data set yet.
package com.github.mikephil.charting.a;

public class m {
    public final String[] xLabels;

    public m(String[] xLabels) {
        this.xLabels = xLabels;
    }
}
