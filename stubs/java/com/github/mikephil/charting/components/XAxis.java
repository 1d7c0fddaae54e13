package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * the chart's X axis; it keeps the settings it is given.
 */
public class XAxis extends ComponentBase {

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private int labelsToSkip;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    /** Draws one label, then skips this many; negative counts are taken as 0. */
    public void setLabelsToSkip(int count) {
        this.labelsToSkip = Math.max(0, count);
    }

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }
}
