package com.avocarrot.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Avocarrot SDK (com.avocarrot.androidsdk), which no registry here serves: a full-screen ad that shows as soon as it loads. The stand-in
 * ad service has no ad to give, so every load ends in
 * {@link AvocarrotInterstitialListener#onAdError(AdError)}, posted to the main looper as the
 * service's answer would arrive later. With the logger on, each outcome is written to the
 * Android log.
 */
public class AvocarrotInterstitial {

    private static final String TAG = "Avocarrot";

    private final String apiKey;
    private final String placementKey;
    private boolean logging;
    private boolean sandbox;
    private AvocarrotInterstitialListener listener;

    public AvocarrotInterstitial(Context context, String apiKey, String placementKey) {
        this.apiKey = apiKey;
        this.placementKey = placementKey;
    }

    /** Turns the Android log of outcomes on or off; every level logs the same. */
    public void setLogger(boolean enabled, String level) {
        this.logging = enabled;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public void setListener(AvocarrotInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAndShowAd() {
        final AdError error;
        if (apiKey == null || apiKey.isEmpty() || placementKey == null || placementKey.isEmpty()) {
            error = new AdError("api key and placement key are required");
        } else {
            error = new AdError("no ad available" + (sandbox ? " (sandbox)" : ""));
        }
        if (logging) {
            Log.d(TAG, "loadAndShowAd: " + error);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError(error);
                }
            }
        });
    }
}
