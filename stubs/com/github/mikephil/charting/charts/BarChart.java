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

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class BarChart extends View {
    public BarData data;
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private final Paint paint = new Paint();

    public BarChart(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    /** Animates the bars over the given milliseconds; the stand-in just redraws. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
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
        for (BarDataSet set : data.dataSets) {
            for (BarEntry entry : set.entries) {
                max = Math.max(max, entry.value);
            }
        }
        float width = (float) getWidth() / data.xLabels.size();
        for (BarDataSet set : data.dataSets) {
            paint.setColor(set.color);
            for (BarEntry entry : set.entries) {
                float left = entry.xIndex * width;
                canvas.drawRect(left + width / 8, getHeight() * (1 - entry.value / max),
                        left + width * 7 / 8, getHeight(), paint);
            }
        }
    }
}
