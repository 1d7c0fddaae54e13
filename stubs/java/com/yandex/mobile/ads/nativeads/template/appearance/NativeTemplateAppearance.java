/*
 * Copies into final fields, when build() runs, the appearance last passed to each builder method;
 * an element that was never set stays null.
 */
package com.yandex.mobile.ads.nativeads.template.appearance;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: the whole look of a template banner, one appearance per
 * element. Setting an element twice keeps the last one.
 */
public class NativeTemplateAppearance {

    private final BannerAppearance bannerAppearance;
    private final ButtonAppearance callToActionAppearance;
    private final ImageAppearance imageAppearance;
    private final TextAppearance ageAppearance;
    private final TextAppearance bodyAppearance;
    private final RatingAppearance ratingAppearance;
    private final TextAppearance titleAppearance;

    private NativeTemplateAppearance(Builder builder) {
        bannerAppearance = builder.bannerAppearance;
        callToActionAppearance = builder.callToActionAppearance;
        imageAppearance = builder.imageAppearance;
        ageAppearance = builder.ageAppearance;
        bodyAppearance = builder.bodyAppearance;
        ratingAppearance = builder.ratingAppearance;
        titleAppearance = builder.titleAppearance;
    }

    public static class Builder {
        private BannerAppearance bannerAppearance;
        private ButtonAppearance callToActionAppearance;
        private ImageAppearance imageAppearance;
        private TextAppearance ageAppearance;
        private TextAppearance bodyAppearance;
        private RatingAppearance ratingAppearance;
        private TextAppearance titleAppearance;

        public Builder withBannerAppearance(BannerAppearance appearance) {
            this.bannerAppearance = appearance;
            return this;
        }

        public Builder withCallToActionAppearance(ButtonAppearance appearance) {
            this.callToActionAppearance = appearance;
            return this;
        }

        public Builder withImageAppearance(ImageAppearance appearance) {
            this.imageAppearance = appearance;
            return this;
        }

        public Builder withAgeAppearance(TextAppearance appearance) {
            this.ageAppearance = appearance;
            return this;
        }

        public Builder withBodyAppearance(TextAppearance appearance) {
            this.bodyAppearance = appearance;
            return this;
        }

        public Builder withRatingAppearance(RatingAppearance appearance) {
            this.ratingAppearance = appearance;
            return this;
        }

        public Builder withTitleAppearance(TextAppearance appearance) {
            this.titleAppearance = appearance;
            return this;
        }

        public NativeTemplateAppearance build() {
            return new NativeTemplateAppearance(this);
        }
    }
}
