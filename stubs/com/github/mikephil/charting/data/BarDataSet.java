// Stand-in for the chart library's bar data set: its entries, label and bar colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    public final List<BarEntry> entries;
    public final String label;
    public int color = 0xFF888888;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Sets the space between bars, in percent; the stand-in draws bars of one width. */
    public void setBarSpacePercent(float barSpacePercent) {
    }

    /** Sets the colours of the bars: the first one is used. */
    public void setColors(int[] colors) {
        color = colors[0];
    }

    /** Sets one colour for all bars. */
    public void setColor(int color) {
        this.color = color;
    }
}
