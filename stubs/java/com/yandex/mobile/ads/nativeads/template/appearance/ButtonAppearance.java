package com.yandex.mobile.ads.nativeads.template.appearance;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: how the call-to-action button is drawn.
 */
public class ButtonAppearance {

    private final TextAppearance textAppearance;
    private final int normalColor;
    private final int pressedColor;
    private final int borderColor;
    private final float borderWidth;

    private ButtonAppearance(Builder builder) {
        textAppearance = builder.textAppearance;
        normalColor = builder.normalColor;
        pressedColor = builder.pressedColor;
        borderColor = builder.borderColor;
        borderWidth = builder.borderWidth;
    }

    public static class Builder {
        private TextAppearance textAppearance;
        private int normalColor;
        private int pressedColor;
        private int borderColor;
        private float borderWidth;

        public Builder setTextAppearance(TextAppearance textAppearance) {
            this.textAppearance = textAppearance;
            return this;
        }

        public Builder setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public Builder setPressedColor(int pressedColor) {
            this.pressedColor = pressedColor;
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public ButtonAppearance build() {
            return new ButtonAppearance(this);
        }
    }
}
