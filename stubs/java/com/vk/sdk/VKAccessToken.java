package com.vk.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * the signed-in user's id and token. The token is kept in the stand-in's own SharedPreferences
 * file ("vk_sdk"), so it survives a restart of the app.
 */
public class VKAccessToken {

    static final String PREFERENCES = "vk_sdk";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public String accessToken;
    public String userId;

    VKAccessToken(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    /** The token kept on this device, or null when no user is signed in. */
    public static VKAccessToken currentToken() {
        Context context = VKUIHelper.getApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String accessToken = preferences.getString(KEY_ACCESS_TOKEN, null);
        String userId = preferences.getString(KEY_USER_ID, null);
        if (accessToken == null || userId == null) {
            return null;
        }
        return new VKAccessToken(userId, accessToken);
    }

    void save(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .commit();
    }
}
