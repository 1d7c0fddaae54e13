package com.yandex.mobile.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: a full-screen ad. The stand-in ad service has no ad to give, so every
 * load ends in {@link InterstitialEventListener#onInterstitialFailedToLoad(AdRequestError)},
 * posted to the main looper as the service's answer would arrive later; {@link #show()} then has
 * nothing to show.
 */
public class InterstitialAd {

    private String blockId;
    private InterstitialEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final AdRequestError error = AdRequestError.forBlock(blockId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialFailedToLoad(error);
                }
            }
        });
    }

    /** Shows the loaded ad: no load ever succeeds, so there is nothing to show. */
    public void show() {
    }
}
