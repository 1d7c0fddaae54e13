/*
 * Statistics card pairing an icon and caption with a line chart. The two-argument constructor
 * inflates the layout and finds its views; setParams fills the icon and caption, stores the
 * history and a controller, and immediately hands both to the controller's drawGraphic, whose
 * subclass decides which metric is plotted.
 */
package com.elvilin.getlikevk.util.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.model.AdvertStatistics;
import com.elvilin.getlikevk.util.advert.BaseAdvertController;
import com.github.mikephil.charting.charts.LineChart;

import io.realm.RealmResults;

public class StatisticsGraphicView extends LinearLayout {

    private Context context;
    private LineChart lineChart;
    private ImageView iconIV;
    private TextView descriptionTV;
    private RealmResults<AdvertStatistics> historyList;
    private BaseAdvertController controller;

    /**
     * Leaves the layout uninflated and the view fields unset.
     */
    public StatisticsGraphicView(Context context) {
        super(context);
    }

    public StatisticsGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initComponents();
    }

    private void initComponents() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_statistics_graphic, this);

        lineChart = (LineChart) findViewById(R.id.graphLC);
        iconIV = (ImageView) findViewById(R.id.iconIV);
        descriptionTV = (TextView) findViewById(R.id.descriptionTV);
    }

    public void setParams(RealmResults<AdvertStatistics> historyList, Drawable iconId, String description, BaseAdvertController controller) {
        // The controller is stored first because drawGraphic, called at the end, uses it; each
        // call redraws the chart with the new data.
        this.controller = controller;
        iconIV.setImageDrawable(iconId);
        descriptionTV.setText(description);
        this.historyList = historyList;
        drawGraphic();
    }

    private void drawGraphic() {
        controller.drawGraphic(lineChart, historyList);
    }


}
