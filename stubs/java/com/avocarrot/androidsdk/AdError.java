package com.avocarrot.androidsdk;

/**
 * Stand-in for the Avocarrot SDK (com.avocarrot.androidsdk), which no registry here serves: why an ad was not loaded.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
