package com.yandex.mobile.ads.nativeads.template.appearance;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: how the banner's frame is drawn.
 */
public class BannerAppearance {

    private final int borderColor;
    private final int backgroundColor;

    private BannerAppearance(Builder builder) {
        borderColor = builder.borderColor;
        backgroundColor = builder.backgroundColor;
    }

    public static class Builder {
        private int borderColor;
        private int backgroundColor;

        public Builder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public BannerAppearance build() {
            return new BannerAppearance(this);
        }
    }
}
