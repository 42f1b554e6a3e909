// Stand-in for the chart library's bar data: the x labels and the data sets.
package com.github.mikephil.charting.a;

import java.util.List;

public class a_2 {
    public final List<String> xLabels;
    public final List<b_2> dataSets;

    public a_2(List<String> xLabels, List<b_2> dataSets) {
        this.xLabels = xLabels;
        this.dataSets = dataSets;
    }
}
