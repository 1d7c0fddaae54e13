package com.vk.sdk.api.model;

import org.json.JSONObject;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * a user as the API describes one.
 */
public class VKApiUser {

    public int id;
    public String first_name;
    public String last_name;
    public String photo_100;

    public VKApiUser() {
    }

    public VKApiUser(JSONObject from) {
        parse(from);
    }

    /** Fills the fields from a user object of a reply; missing fields stay 0 or empty. */
    public VKApiUser parse(JSONObject from) {
        id = from.optInt("id");
        first_name = from.optString("first_name");
        last_name = from.optString("last_name");
        photo_100 = from.optString("photo_100");
        return this;
    }
}
