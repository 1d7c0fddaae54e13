package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.nativeads.NativeGenericAd;
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: the view a native ad is shown in, drawn from a template. It keeps
 * the appearance and the ad it is given and draws nothing of its own (the stand-in ad service
 * never gives an ad).
 */
public class NativeBannerView extends FrameLayout {

    private NativeTemplateAppearance appearance;
    private NativeGenericAd ad;

    public NativeBannerView(Context context) {
        super(context);
    }

    public NativeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyAppearance(NativeTemplateAppearance appearance) {
        this.appearance = appearance;
        requestLayout();
    }

    public void setAd(NativeGenericAd ad) {
        this.ad = ad;
        requestLayout();
    }
}
