package com.yandex.mobile.ads.nativeads.template;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: a limit on one size of a template element, of a kind and a
 * value (for FIXED, a size in dp).
 */
public class SizeConstraint {

    private final SizeConstraintType type;
    private final float value;

    public SizeConstraint(SizeConstraintType type, float value) {
        this.type = type;
        this.value = value;
    }

    public enum SizeConstraintType {
        FIXED, FIXED_BIT_RATE, PREFERRED_RATIO
    }
}
