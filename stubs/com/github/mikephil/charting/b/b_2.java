// Stand-in for the chart library's value selection listener.
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.a.l;

public interface b_2 {
    /** A value was selected. */
    void a(l entry, int dataSetIndex);

    /** Nothing is selected. */
    void a();
}
