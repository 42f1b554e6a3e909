// Stand-in for the chart library's bar data: the x labels and the data sets.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {
    public final List<String> xLabels;
    public final List<BarDataSet> dataSets;

    public BarData(List<String> xLabels, List<BarDataSet> dataSets) {
        this.xLabels = xLabels;
        this.dataSets = dataSets;
    }
}
