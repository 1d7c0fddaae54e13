package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * what a chart reads of a line series.
 */
public interface ILineDataSet {

    String getLabel();

    int getColor();

    List<Entry> getYVals();

    float getLineWidth();

    int getCircleColor();

    float getCircleRadius();
}
