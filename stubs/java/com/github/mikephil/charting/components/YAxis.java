// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no Maven registry serves:
// only the members the audio detection chart calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
