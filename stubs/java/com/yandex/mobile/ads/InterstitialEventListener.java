package com.yandex.mobile.ads;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: the callbacks of an {@link InterstitialAd}.
 */
public interface InterstitialEventListener {

    void onInterstitialLoaded();

    void onInterstitialFailedToLoad(AdRequestError error);

    /** Implements every callback with an empty body, so a listener overrides only what it needs. */
    class SimpleInterstitialEventListener implements InterstitialEventListener {
        @Override
        public void onInterstitialLoaded() {
        }

        @Override
        public void onInterstitialFailedToLoad(AdRequestError error) {
        }
    }
}
