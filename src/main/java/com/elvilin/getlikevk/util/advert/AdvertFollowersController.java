/*
 * Builds the follower-count series for the statistics chart from historyList, filling the entry
 * list and min/max bounds that the base class's drawGraphic reads after calling getData.
 */
package com.elvilin.getlikevk.util.advert;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

public class AdvertFollowersController extends BaseAdvertController {

    @Override
    public void getData() {
        yVals1 = new ArrayList<Entry>();
        maxValue = 0;
        minValue = null;

        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).getFollowersCount() != null) {
                yVals1.add(new Entry(historyList.get(i).getFollowersCount(), i));
                if (historyList.get(i).getFollowersCount() > maxValue)
                    maxValue = historyList.get(i).getFollowersCount();
                if (minValue == null)
                    minValue = historyList.get(i).getFollowersCount();
                else if (historyList.get(i).getFollowersCount() < minValue)
                    minValue = historyList.get(i).getFollowersCount();
            }
        }

        // With no non-null counts, minValue falls back to 0 so drawGraphic can unbox it; both
        // bounds are then 0 and the axis pads by 5.
        if (minValue == null)
            minValue = 0;
    }
}
