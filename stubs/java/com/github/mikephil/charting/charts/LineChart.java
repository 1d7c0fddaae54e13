package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * a line chart view that keeps its data, axes, legend and settings and draws each data set as a
 * line, in the set's colour and width, with a circle at each entry when the set has a circle
 * radius. Y values are scaled between the left axis's minimum and maximum, and the X indexes are
 * spread across the X values. As in the library, data counted without entries draws nothing. Axes,
 * labels, touch and animation are not drawn.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description;
    private int animationMillisX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no entries this stub draws nothing, unlike MPAndroidChart, which draws
        // its no-data text instead.
        if (data == null || data.getYValCount() <= 0) return;
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        float xStep = width / Math.max(1, data.getXVals().size() - 1);
        float min = axisLeft.getAxisMinimum();
        float range = axisLeft.getAxisMaximum() - min;
        for (ILineDataSet set : data.getDataSets()) {
            int n = set.getYVals().size();
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                Entry e = set.getYVals().get(i);
                xs[i] = left + e.getXIndex() * xStep;
                ys[i] = top + (range == 0 ? height / 2 : height * (1 - (e.getVal() - min) / range));
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            for (int i = 1; i < n; i++) canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
            paint.setColor(set.getCircleColor());
            for (int i = 0; set.getCircleRadius() > 0 && i < n; i++) {
                canvas.drawCircle(xs[i], ys[i], set.getCircleRadius() * density, paint);
            }
        }
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Keeps the duration of the X animation; nothing is animated. */
    public void animateX(int durationMillis) {
        // MPAndroidChart would draw the lines in from left to right over this time.
        animationMillisX = durationMillis;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }
}
