package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry here
 * serves: a tracker that keeps every hit it is sent (with the tracking id and the current screen
 * name added) in a list and sends nothing.
 */
public class Tracker {

    static final String TRACKING_ID = "&tid";
    static final String SCREEN_NAME = "&cd";

    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>();
        hit.put(TRACKING_ID, trackingId);
        if (screenName != null) {
            hit.put(SCREEN_NAME, screenName);
        }
        if (params != null) {
            hit.putAll(params);
        }
        synchronized (hits) {
            hits.add(hit);
        }
    }
}
