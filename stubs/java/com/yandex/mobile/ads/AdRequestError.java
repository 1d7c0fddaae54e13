package com.yandex.mobile.ads;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: why a load gave no ad, a code and a description.
 */
public class AdRequestError {

    /** The request was not valid (for example no block id). */
    public static final int INVALID_REQUEST = 2;
    /** The ad service had no ad to give. */
    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /** What a load for this block id ends in: the stand-in has no ad to give. */
    public static AdRequestError forBlock(String blockId) {
        return blockId == null || blockId.isEmpty()
                ? new AdRequestError(INVALID_REQUEST, "Block id is not set")
                : new AdRequestError(NO_FILL, "Ad request completed successfully, but there are no ads available.");
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "AdRequestError (code: " + code + ", description: " + description + ")";
    }
}
