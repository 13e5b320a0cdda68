// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves:
// only the members the audio detection chart calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Draws each data set's bars side by side: bar x at slot x of as many slots as the set has entries,
 * its height the entry's y within the left axis' range.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final ComponentBase description = new ComponentBase(), legend = new ComponentBase();
    private final Paint paint = new Paint();
    private BarData data;
    private int maxVisibleValueCount = 100;
    private boolean touchEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public BarData getBarData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        // Unlike MPAndroidChart, which also draws axes, grid lines, legend, description and value
        // labels and computes the axis range from the data when none is set, this stub draws only
        // bars, scaled by the left axis' set or default 0 to 100 range.
        float min = axisLeft.getAxisMinimum(), range = Math.max(axisLeft.getAxisMaximum() - min, 1f);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            int n = set.getValues().size();
            if (n == 0) continue;
            float slot = (float) getWidth() / n, half = slot * data.getBarWidth() / 2;
            paint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                float mid = slot * (e.getX() + 0.5f);
                float top = getHeight() * (1 - (Math.min(Math.max(e.getY(), min), min + range) - min) / range);
                canvas.drawRect(mid - half, top, mid + half, getHeight(), paint);
            }
        }
    }
}
