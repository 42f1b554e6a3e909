// Stand-in for the chart library's bar chart: it keeps the data it is given and draws each
// data set's entries as plain bars, scaled to the largest value. Style settings are taken and
// left unused.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.a.a_2;
import com.github.mikephil.charting.a.b_2;
import com.github.mikephil.charting.a.c;
import com.github.mikephil.charting.d.p;
import com.github.mikephil.charting.d.r;

public class BarChart extends View {
    public a_2 data;
    private final p xLabels = new p();
    private final r yLabels = new r();
    private final Paint paint = new Paint();

    public BarChart(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public void setData(a_2 data) {
        this.data = data;
    }

    /** Animates the bars over the given milliseconds; the stand-in just redraws. */
    public void a(int durationMillis) {
        invalidate();
    }

    public p getXLabels() {
        return xLabels;
    }

    public r getYLabels() {
        return yLabels;
    }

    public void setValueTypeface(Typeface typeface) {
    }

    public void setDescription(String description) {
    }

    public void setDrawVerticalGrid(boolean draw) {
    }

    public void setDrawGridBackground(boolean draw) {
    }

    public void setValueTextColor(int color) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.xLabels.isEmpty()) {
            return;
        }
        float max = 1;
        for (b_2 set : data.dataSets) {
            for (c entry : set.entries) {
                max = Math.max(max, entry.value);
            }
        }
        float width = (float) getWidth() / data.xLabels.size();
        for (b_2 set : data.dataSets) {
            paint.setColor(set.color);
            for (c entry : set.entries) {
                float left = entry.xIndex * width;
                canvas.drawRect(left + width / 8, getHeight() * (1 - entry.value / max),
                        left + width * 7 / 8, getHeight(), paint);
            }
        }
    }
}
