/*
 * Base fragment that shows ads in two forms: full-screen interstitials and template native
 * banners. showImageAd checks the stored ad preference, then asks Avocarrot to load and show an
 * interstitial. If Avocarrot reports an error, its listener calls showYandexAd, which requests a
 * Yandex interstitial that shows itself as soon as it loads. loadYandexNative and
 * loadYandexNativeWhiteBack each request one Yandex native ad for a given NativeBannerView. On
 * success they pass the ad to a private method that applies a dark or light template and makes the
 * view visible; on failure they hide the view. No fields hold ad state, so every call builds fresh
 * ad objects.
 */
package com.elvilin.getlikevk.view.fragment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvilin.getlikevk.preferences.AppPreferences;
import com.elvilin.getlikevk.util.L;
import com.avocarrot.androidsdk.AdError;
import com.avocarrot.androidsdk.AvocarrotInterstitial;
import com.avocarrot.androidsdk.AvocarrotInterstitialListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdLoaderConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAppInstallAd;
import com.yandex.mobile.ads.nativeads.NativeContentAd;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;
import com.yandex.mobile.ads.nativeads.template.SizeConstraint;
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.ImageAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.RatingAppearance;
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance;

/**
 * Declared without abstract and with no views of its own; subclasses supply their layouts and call
 * the ad methods from their lifecycle callbacks.
 */
public class AbstractFragment extends Fragment {
    /**
     * Returns without doing anything when AppPreferences.isShowAd is false for the host activity.
     * Otherwise it builds a new interstitial on each call, so repeated calls start separate loads.
     */
    public void showImageAd() {
        L.d("showImageAd 1");
        if (AppPreferences.isShowAd(getActivity())) {
            // An exception thrown while building or starting the interstitial is printed and does
            // not reach the caller; the Yandex fallback is reached only through onAdError, not
            // through this catch.
            try {
                L.d("showImageAd 2");
                final AvocarrotInterstitial avocarrotInterstitial = new AvocarrotInterstitial(
                        getActivity(),
                        "YOUR_AVOCARROT_API_KEY",
                        "YOUR_AVOCARROT_PLACEMENT_KEY");
                avocarrotInterstitial.setLogger(true, "ALL");
                avocarrotInterstitial.setSandbox(false);

                // The listener is attached before loadAndShowAd so that none of its callbacks can
                // be missed.
                avocarrotInterstitial.setListener(new AvocarrotInterstitialListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        L.d("showImageAd onAdLoaded");
                    }

                    @Override
                    public void onAdError(AdError adError) {
                        super.onAdError(adError);
                        L.d("showImageAd onAdError" + adError);

                        // Fall back to Yandex when Avocarrot has no ad
                        showYandexAd();
                    }

                    @Override
                    public void onAdDismissed() {
                        super.onAdDismissed();
                        AppPreferences.setLastShowAd(getActivity());
                    }
                });

                // Fetching and showing happen in one call, so the ad appears as soon as it loads,
                // with no separate show step.
                avocarrotInterstitial.loadAndShowAd();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes no isShowAd check of its own, so a direct call requests an ad regardless of the stored
     * preference.
     */
    public void showYandexAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Declared final so the anonymous listener can capture it and call show on it once loading
        // finishes.
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setBlockId("YOUR_YANDEX_INTERSTITIAL_BLOCK_ID");

        mInterstitialAd.setInterstitialEventListener(new InterstitialEventListener.SimpleInterstitialEventListener() {

            @Override
            public void onInterstitialLoaded() {
                System.out.println("onInterstitialLoaded");
                // Shown as soon as it loads; no reference is kept, so it cannot be shown again
                // later from outside.
                mInterstitialAd.show();
            }

            @Override
            public void onInterstitialFailedToLoad(AdRequestError adRequestError) {
                // A load failure is only printed; the caller gets no signal and the fragment stays
                // as it was.
                System.out.println("onInterstitialFailedToLoad = " + adRequestError.getDescription());
            }
        });
        // The load starts only after the listener is attached, so onInterstitialLoaded cannot be
        // missed.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Requests one native ad and styles it with the dark template in setYandexAd. A null view is
     * tolerated only on failure, because setYandexAd calls methods on the view without a check, so
     * callers should pass a real view.
     */
    protected void loadYandexNative(final NativeBannerView nativeBannerView) {
        NativeAdLoaderConfiguration mNativeAdLoaderConfiguration = new NativeAdLoaderConfiguration
                .Builder("YOUR_YANDEX_NATIVE_BLOCK_ID", true)
                .setImageSizes("small")
                .build();
        // A new configuration and loader are built on each call. Two calls on the same view
        // therefore make two independent requests, and each one updates the view when it finishes.
        final NativeAdLoader mNativeAdLoader = new NativeAdLoader(getActivity(), mNativeAdLoaderConfiguration);

        final NativeAdLoader.OnLoadListener nativeAdListener = new NativeAdLoader.OnLoadListener() {
            @Override
            public void onAppInstallAdLoaded(@NonNull final NativeAppInstallAd ad) {
                // App-install ads and content ads follow the same styling path, because
                // setYandexAd takes their shared NativeGenericAd type.
                setYandexAd(ad, nativeBannerView);
                System.out.println("onAdLoaded");
            }

            @Override
            public void onContentAdLoaded(@NonNull final NativeContentAd ad) {
                System.out.println("onAdLoaded");
                setYandexAd(ad, nativeBannerView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                // Hiding the view on failure keeps an empty banner area off the screen; only a
                // later successful load makes it visible again.
                if (nativeBannerView != null)
                    nativeBannerView.setVisibility(View.GONE);
                System.out.println("onAdFailedToLoad = " + adRequestError.getDescription());
            }
        };

        mNativeAdLoader.setOnLoadListener(nativeAdListener);

        final AdRequest adRequest = AdRequest.builder()
                // In this method you can add targeting.
                .build();

        mNativeAdLoader.loadAd(adRequest);
    }

    /**
     * Dark theme: black banner border and background, white title, body, age text and rating
     * stars, and a white call-to-action button with black 14-size text that turns gray while
     * pressed. The image width is fixed at 60. withBannerAppearance is given twice; the second
     * call also sets the black background.
     */
    private void setYandexAd(NativeGenericAd nativeGenericAd, final NativeBannerView nativeBannerView) {

        final NativeTemplateAppearance nativeTemplateAppearance = new NativeTemplateAppearance.Builder()
                .withBannerAppearance(new BannerAppearance.Builder()
                        .setBorderColor(Color.BLACK)
                        .build())
                .withCallToActionAppearance(new ButtonAppearance.Builder()
                        .setTextAppearance(new TextAppearance.Builder()
                                .setTextColor(Color.BLACK)
                                .setTextSize(14)
                                .build())
                        .setNormalColor(Color.WHITE)
                        .setPressedColor(Color.GRAY)
                        .setBorderColor(Color.WHITE)
                        .setBorderWidth(1.0f)
                        .build())
                .withImageAppearance(new ImageAppearance.Builder()
                        .setWidthConstraint(new SizeConstraint(SizeConstraint.SizeConstraintType.FIXED, 60))
                        .build()
                )
                .withAgeAppearance(new TextAppearance.Builder()
                        .setTextColor(Color.WHITE)
                        .setTextSize(12)
                        .build())
                .withBodyAppearance(new TextAppearance.Builder()
                        .setTextColor(Color.WHITE)
                        .setTextSize(12)
                        .build())
                .withRatingAppearance(new RatingAppearance.Builder()
                        .setProgressStarColor(Color.WHITE)
                        .build())
                .withTitleAppearance(new TextAppearance.Builder()
                        .setTextColor(Color.WHITE)
                        .setTextSize(14)
                        .build())
                .withBannerAppearance(new BannerAppearance.Builder()
                        .setBorderColor(Color.BLACK)
                        .setBackgroundColor(Color.BLACK)
                        .build())
                .build();

        // Style is applied first, then the ad, and visibility last, so the view is shown only once
        // both style and content are in place.
        nativeBannerView.applyAppearance(nativeTemplateAppearance);
        nativeBannerView.setAd(nativeGenericAd);
        nativeBannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Same request and failure handling as loadYandexNative; the differences are that a loaded ad
     * goes to setYandexAdWhiteBack, and that this method is public rather than protected.
     */
    public void loadYandexNativeWhiteBack(final NativeBannerView nativeBannerView){
        final NativeAdLoaderConfiguration nativeAdConfiguration =
                new NativeAdLoaderConfiguration.Builder("YOUR_YANDEX_NATIVE_BLOCK_ID", true)
                        .setImageSizes("small")
                        .build();

        final NativeAdLoader nativeAdLoader = new NativeAdLoader(getActivity(), nativeAdConfiguration);

        final NativeAdLoader.OnLoadListener nativeAdListener = new NativeAdLoader.OnLoadListener() {

            @Override
            public void onAppInstallAdLoaded(@NonNull final NativeAppInstallAd ad) {
                setYandexAdWhiteBack(ad,nativeBannerView);
                System.out.println("onAdLoaded");
            }

            @Override
            public void onContentAdLoaded(@NonNull final NativeContentAd ad) {
                System.out.println("onAdLoaded");
                setYandexAdWhiteBack(ad,nativeBannerView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                if (nativeBannerView != null)
                    nativeBannerView.setVisibility(View.GONE);
                System.out.println("onAdFailedToLoad = " + adRequestError.getDescription());
            }
        };

        nativeAdLoader.setOnLoadListener(nativeAdListener);

        final AdRequest adRequest = AdRequest.builder()
                // In this method you can add targeting.
                .build();
        nativeAdLoader.loadAd(adRequest);
    }

    /**
     * Light counterpart of setYandexAd with the colors reversed: white banner border and
     * background, black text and stars, and a black button with white text that turns gray when
     * pressed. Sizes and the 60-wide image match the dark theme.
     */
    private void setYandexAdWhiteBack(NativeGenericAd nativeGenericAd, final NativeBannerView nativeBannerView) {

        final NativeTemplateAppearance nativeTemplateAppearance = new NativeTemplateAppearance.Builder()
                .withBannerAppearance(new BannerAppearance.Builder()
                        .setBorderColor(Color.WHITE)
                        .build())
                .withCallToActionAppearance(new ButtonAppearance.Builder()
                        .setTextAppearance(new TextAppearance.Builder()
                                .setTextColor(Color.WHITE)
                                .setTextSize(14)
                                .build())
                        .setNormalColor(Color.BLACK)
                        .setPressedColor(Color.GRAY)
                        .setBorderColor(Color.BLACK)
                        .setBorderWidth(1.0f)
                        .build())
                .withImageAppearance(new ImageAppearance.Builder()
                        .setWidthConstraint(new SizeConstraint(SizeConstraint.SizeConstraintType.FIXED, 60))
                        .build()
                )
                .withAgeAppearance(new TextAppearance.Builder()
                        .setTextColor(Color.BLACK)
                        .setTextSize(12)
                        .build())
                .withBodyAppearance(new TextAppearance.Builder()
                        .setTextColor(Color.BLACK)
                        .setTextSize(12)
                        .build())
                .withRatingAppearance(new RatingAppearance.Builder()
                        .setProgressStarColor(Color.BLACK)
                        .build())
                .withTitleAppearance(new TextAppearance.Builder()
                        .setTextColor(Color.BLACK)
                        .setTextSize(14)
                        .build())
                .withBannerAppearance(new BannerAppearance.Builder()
                        .setBorderColor(Color.WHITE)
                        .setBackgroundColor(Color.WHITE)
                        .build())
                .build();

        // Same order as the dark variant: appearance, then the ad, then visibility.
        nativeBannerView.applyAppearance(nativeTemplateAppearance);
        nativeBannerView.setAd(nativeGenericAd);
        nativeBannerView.setVisibility(View.VISIBLE);
    }
}
