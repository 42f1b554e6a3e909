// Stand-in for the chart library's value selection listener.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry entry, int dataSetIndex);

    void onNothingSelected();
}
