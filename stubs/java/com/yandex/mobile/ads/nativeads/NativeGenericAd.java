package com.yandex.mobile.ads.nativeads;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: a native ad of any kind, as a banner view shows it. The stand-in ad
 * service never gives one.
 */
public interface NativeGenericAd {
}
