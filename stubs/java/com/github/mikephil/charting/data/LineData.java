package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * a line chart's data. It keeps the very lists it is given, but, as the library does, it counts
 * the entries when it is made: sets added to the list later are not counted.
 */
public class LineData {

    private final List<String> xVals;
    private final List<ILineDataSet> dataSets;
    private int yValCount;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
        for (ILineDataSet set : dataSets) {
            yValCount += set.getYVals().size();
        }
    }

    /** The number of entries in the sets the data was made with. */
    public int getYValCount() {
        return yValCount;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
