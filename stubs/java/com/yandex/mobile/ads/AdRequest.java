package com.yandex.mobile.ads;

/**
 * Stand-in for the Yandex Mobile Ads SDK, old template API (com.yandex.mobile.ads), which no
 * registry here serves: a request for one ad. The app adds no targeting, so it carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
