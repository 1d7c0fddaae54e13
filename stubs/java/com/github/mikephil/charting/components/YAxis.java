package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * a Y axis; it keeps the settings it is given. Its range is the one set with
 * {@link #setAxisMinValue(float)} and {@link #setAxisMaxValue(float)} (0 to 0 until then).
 */
public class YAxis extends ComponentBase {

    /**
     * MPAndroidChart derives an unset range from the data instead.
     */
    private float axisMaximum;
    private float axisMinimum;
    private boolean drawZeroLine;
    private boolean drawLimitLinesBehindData;

    public void setAxisMaxValue(float max) {
        this.axisMaximum = max;
    }

    public void setAxisMinValue(float min) {
        this.axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setDrawZeroLine(boolean enabled) {
        this.drawZeroLine = enabled;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        this.drawLimitLinesBehindData = enabled;
    }
}
