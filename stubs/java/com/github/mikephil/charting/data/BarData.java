// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves:
// only the members the audio detection chart calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data sets a bar chart draws, with the width of a bar (1 = touching). */
public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f, valueTextSize = 10f;
    private boolean drawValues = true;

    public BarData(List<BarDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public BarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** The sets read their entries when drawn, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Stored only: this stub draws no value labels, so text size and drawValues change nothing,
     * unlike the library.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
