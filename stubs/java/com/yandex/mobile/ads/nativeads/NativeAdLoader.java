package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: loads one native ad per request. The stand-in ad
 * service has no ad to give, so every load ends in {@link OnLoadListener#onAdFailedToLoad},
 * posted to the main looper as the service's answer would arrive later.
 */
public class NativeAdLoader {

    private final NativeAdLoaderConfiguration configuration;
    private OnLoadListener listener;

    public NativeAdLoader(Context context, NativeAdLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final AdRequestError error = AdRequestError.forBlock(configuration == null ? null : configuration.blockId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public interface OnLoadListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);

        void onContentAdLoaded(NativeContentAd ad);

        void onAdFailedToLoad(AdRequestError error);
    }
}
