package com.vk.sdk.api;

import org.json.JSONObject;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * why a request failed. For an error the server answered, errorCode is {@link #VK_API_ERROR}
 * and apiError holds the server's error_code and error_msg.
 */
public class VKError {

    public static final int VK_API_ERROR = -101;
    public static final int VK_JSON_FAILED = -104;
    public static final int VK_REQUEST_HTTP_FAILED = -105;

    public VKError apiError;
    public int errorCode;
    public String errorMessage;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The error for a reply's "error" value: {"error_code": n, "error_msg": "..."} or a text. */
    public static VKError fromReply(Object error) {
        VKError inner;
        if (error instanceof JSONObject) {
            JSONObject json = (JSONObject) error;
            inner = new VKError(json.optInt("error_code"), json.optString("error_msg", null));
        } else {
            inner = new VKError(0, String.valueOf(error));
        }
        VKError outer = new VKError(VK_API_ERROR, inner.errorMessage);
        outer.apiError = inner;
        return outer;
    }

    @Override
    public String toString() {
        if (apiError != null) {
            return "VKError (API error " + apiError.errorCode + ": " + apiError.errorMessage + ")";
        }
        return "VKError (" + errorCode + ": " + errorMessage + ")";
    }
}
