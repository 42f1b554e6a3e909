// Stand-in for the chart library's entry: one value at one x index.
package com.github.mikephil.charting.a;

public class l {
    public final float value;
    public final int xIndex;

    public l(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }
}
