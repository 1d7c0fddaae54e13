/*
 * Builds the comment-count series for the advert statistics chart. getData walks historyList,
 * which BaseAdvertController.drawGraphic assigns just before calling it, and fills the inherited
 * entry list and value bounds that drawGraphic then plots.
 */
package com.elvilin.getlikevk.util.advert;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class AdvertCommentsController extends BaseAdvertController {

    @Override
    public void getData() {
        yVals1 = new ArrayList<Entry>();
        maxValue = 0;
        minValue = null;

        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).getCommentsCount() != null) {
                // Keeps index i as the x value, so entries stay aligned with the date labels even
                // when rows with no count are skipped.
                yVals1.add(new Entry(historyList.get(i).getCommentsCount(), i));
                if (historyList.get(i).getCommentsCount() > maxValue)
                    maxValue = historyList.get(i).getCommentsCount();
                if (minValue == null)
                    minValue = historyList.get(i).getCommentsCount();
                else if (historyList.get(i).getCommentsCount() < minValue)
                    minValue = historyList.get(i).getCommentsCount();
            }
        }

        if (minValue == null)
            minValue = 0;
    }
}
