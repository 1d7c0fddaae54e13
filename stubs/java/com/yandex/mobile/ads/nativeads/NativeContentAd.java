package com.yandex.mobile.ads.nativeads;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: a native ad with content.
 */
public interface NativeContentAd extends NativeGenericAd {
}
