/*
 * Draws an advert statistics history as a single red line on an MPAndroidChart LineChart.
 * drawGraphic stores historyList, calls getData so a subclass fills yVals1, maxValue and minValue,
 * then builds one date label per row and styles the axes. The base getData does nothing, so only
 * subclasses that override it supply data.
 */
package com.elvilin.getlikevk.util.advert;

import android.graphics.Color;

import com.elvilin.getlikevk.model.AdvertStatistics;
import com.elvilin.getlikevk.util.L;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseAdvertController implements IGraphic {

    /**
     * One label per historyList row, indexed the same way as the entries' x values.
     */
    protected List<String> xVals;
    protected List<Entry> yVals1;
    protected Integer maxValue;
    protected Integer minValue;
    protected RealmResults<AdvertStatistics> historyList;

    @Override
    public void getData() {

    }

    public void drawGraphic(LineChart lineChart, RealmResults<AdvertStatistics> historyList) {
        this.historyList = historyList;
        // Must follow the assignment above, since getData reads historyList; the Y-axis bounds
        // below rely on getData having set both limits.
        getData();
        xVals = new ArrayList<String>();

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");

        for (int i = 0; i < historyList.size(); i++)
            xVals.add(sdf.format(new Date(historyList.get(i).getDate())));

        LineDataSet set1 = new LineDataSet(yVals1, "");
        set1.setColor(Color.RED);
        set1.setCircleColor(Color.RED);
        set1.setValueTextColor(Color.WHITE);
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);
        set1.setDrawValues(false);


        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);
        LineData data = new LineData(xVals, dataSets);
        lineChart.setData(data);
        lineChart.animateX(500);

        lineChart.setDescription("");
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        XAxis botAxis = lineChart.getXAxis();
        botAxis.setTextColor(Color.WHITE);
        botAxis.setDrawGridLines(true);
        // Keeps only the ends: with 10 dates, 8 labels are skipped between drawn ones, so only
        // indices 0 and 9 appear.
        if (xVals.size() > 3)
            botAxis.setLabelsToSkip(xVals.size() - 2);
        lineChart.getLegend().setEnabled(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        // Pad the Y axis by an eighth of the value range, or by 5 when all values are equal
        Integer visibleValues = maxValue - minValue;
        // For counts from 8 to 40 the range is 32 and the padding 4, so the axis spans 4 to 44;
        // with every count at 12 it spans 7 to 17.
        if (visibleValues != 0) {
            leftAxis.setAxisMaxValue(maxValue + visibleValues / 8f);
            leftAxis.setAxisMinValue(minValue - visibleValues / 8f);
        } else {
            leftAxis.setAxisMaxValue(maxValue + 5);
            leftAxis.setAxisMinValue(minValue - 5);
        }
        L.d("leftAxis.getAxisMaximum() = " + leftAxis.getAxisMaximum());
        L.d("leftAxis.getAxisMinimum() = " + leftAxis.getAxisMinimum());
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        lineChart.getXAxis().setDrawLabels(true);
        lineChart.getAxisRight().setEnabled(false);
    }
}
