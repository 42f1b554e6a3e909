// Stand-in for the chart library's bar data set: its entries, label and bar colour.
package com.github.mikephil.charting.a;

import java.util.List;

public class b_2 {
    public final List<c> entries;
    public final String label;
    public int color = 0xFF888888;

    public b_2(List<c> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Sets the space between bars, in percent; the stand-in draws bars of one width. */
    public void a(float barSpacePercent) {
    }

    /** Sets the colours of the bars: the first one is used. */
    public void a(int[] colors) {
        color = colors[0];
    }

    /** Sets one colour for all bars. */
    public void a(int color) {
        this.color = color;
    }
}
