// Stand-in for MPAndroidChart's YAxis (not served by any registry here): the value range that BarChart scales its
// bars to.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private Float axisMaximum;
    private Float axisMinimum;

    public void setAxisMaxValue(float max) {
        axisMaximum = max;
    }

    public void setAxisMinValue(float min) {
        axisMinimum = min;
    }

    /** Null until set: the chart then takes the largest entry. */
    public Float getAxisMaximum() {
        // MPAndroidChart returns a float here, never null.
        return axisMaximum;
    }

    /** Null until set: the chart then starts at 0. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }
}
