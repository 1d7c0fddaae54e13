package com.yandex.mobile.ads.nativeads.template.appearance;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: how the rating stars are drawn.
 */
public class RatingAppearance {

    private final int progressStarColor;

    private RatingAppearance(Builder builder) {
        progressStarColor = builder.progressStarColor;
    }

    public static class Builder {
        private int progressStarColor;

        public Builder setProgressStarColor(int progressStarColor) {
            this.progressStarColor = progressStarColor;
            return this;
        }

        public RatingAppearance build() {
            return new RatingAppearance(this);
        }
    }
}
