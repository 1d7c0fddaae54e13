package com.yandex.mobile.ads.nativeads.template.appearance;

import com.yandex.mobile.ads.nativeads.template.SizeConstraint;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: how the ad's image is sized.
 */
public class ImageAppearance {

    private final SizeConstraint widthConstraint;

    private ImageAppearance(Builder builder) {
        widthConstraint = builder.widthConstraint;
    }

    public static class Builder {
        private SizeConstraint widthConstraint;

        public Builder setWidthConstraint(SizeConstraint widthConstraint) {
            this.widthConstraint = widthConstraint;
            return this;
        }

        public ImageAppearance build() {
            return new ImageAppearance(this);
        }
    }
}
