package com.vk.sdk.api;

import org.json.JSONObject;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * a request's reply: the whole reply object (with "response") and its text.
 */
public class VKResponse {

    public JSONObject json;
    public String responseString;
}
