// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry serves here.
// Written for this project from its callers: a plain renderer stand-in.
package com.github.mikephil.charting.components;

/**
 * The value axis; its minimum, once set, is the bottom of the chart.
 */
public class YAxis {

    private float axisMinimum;
    private boolean customAxisMin;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
        customAxisMin = true;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }
}
