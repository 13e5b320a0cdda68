// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves:
// only the members the audio detection chart calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The bars of one series, drawn in one colour. */
public class BarDataSet {
    private List<BarEntry> values;
    private final String label;
    private int color = 0xFF808080;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Kept only; this stub draws no legend to show it.
     */
    public String getLabel() {
        return label;
    }
}
