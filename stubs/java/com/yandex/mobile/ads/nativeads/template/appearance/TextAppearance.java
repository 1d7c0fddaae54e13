package com.yandex.mobile.ads.nativeads.template.appearance;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: how a template text is drawn.
 */
public class TextAppearance {

    private final int textColor;
    private final float textSize;

    private TextAppearance(Builder builder) {
        textColor = builder.textColor;
        textSize = builder.textSize;
    }

    public static class Builder {
        private int textColor;
        private float textSize;

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public TextAppearance build() {
            return new TextAppearance(this);
        }
    }
}
