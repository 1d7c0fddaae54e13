package com.yandex.mobile.ads.nativeads;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: what a {@link NativeAdLoader} loads: the ad block,
 * whether images load with the ad, and the image sizes wanted.
 */
public final class NativeAdLoaderConfiguration {

    final String blockId;
    final boolean shouldLoadImagesAutomatically;
    final String imageSizes;

    private NativeAdLoaderConfiguration(Builder builder) {
        blockId = builder.blockId;
        shouldLoadImagesAutomatically = builder.shouldLoadImagesAutomatically;
        imageSizes = builder.imageSizes;
    }

    public static final class Builder {
        private final String blockId;
        private final boolean shouldLoadImagesAutomatically;
        private String imageSizes;

        public Builder(String blockId, boolean shouldLoadImagesAutomatically) {
            this.blockId = blockId;
            this.shouldLoadImagesAutomatically = shouldLoadImagesAutomatically;
        }

        public Builder setImageSizes(String imageSizes) {
            this.imageSizes = imageSizes;
            return this;
        }

        public NativeAdLoaderConfiguration build() {
            return new NativeAdLoaderConfiguration(this);
        }
    }
}
