package com.avocarrot.androidsdk;

/**
 * Stand-in for the Avocarrot SDK (com.avocarrot.androidsdk), which no registry here serves: the callbacks of an {@link AvocarrotInterstitial}, each
 * empty, so a listener overrides only what it needs.
 */
public class AvocarrotInterstitialListener {

    public void onAdLoaded() {
    }

    public void onAdError(AdError error) {
    }

    public void onAdDismissed() {
    }
}
