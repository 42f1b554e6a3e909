// Stand-in for the chart library's line chart: it keeps the data it is given, which here holds
// x labels and no line, so it draws nothing. Style settings are taken and left unused.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;

public class LineChart extends View {
    public LineData data;

    public LineChart(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public void setDrawYValues(boolean draw) {
    }

    public void setDrawGridBackground(boolean draw) {
    }

    public void setDescription(String description) {
    }

    public void setMaxScaleY(float scale) {
    }

    public void setDrawHorizontalGrid(boolean draw) {
    }

    public void setDrawVerticalGrid(boolean draw) {
    }

    public void setDrawXLabels(boolean draw) {
    }

    public void setDrawYLabels(boolean draw) {
    }

    public void setDrawBorder(boolean draw) {
    }
}
