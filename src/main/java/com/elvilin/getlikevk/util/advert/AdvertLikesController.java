/*
 * Builds the like-count series for the statistics chart, filling the inherited entries and bounds
 * from historyList for drawGraphic to plot.
 */
package com.elvilin.getlikevk.util.advert;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class AdvertLikesController extends BaseAdvertController {

    @Override
    public void getData() {
        yVals1 = new ArrayList<Entry>();
        maxValue = 0;
        minValue = null;
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).getLikesCount() != null) {
                yVals1.add(new Entry(historyList.get(i).getLikesCount(), i));
                // Because maxValue starts at 0 rather than null, the maximum is never below 0;
                // minValue starts null so the first count seeds it.
                if (historyList.get(i).getLikesCount() > maxValue)
                    maxValue = historyList.get(i).getLikesCount();
                if (minValue == null)
                    minValue = historyList.get(i).getLikesCount();
                else if (historyList.get(i).getLikesCount() < minValue)
                    minValue = historyList.get(i).getLikesCount();
            }
        }

        if (minValue == null)
            minValue = 0;
    }
}
