/*
 * Produces the JSON strings that DigitalOceanApi posts. Each public method stands for one server
 * call and passes its fields to the shared builder, which puts the stored token first and then the
 * given key-value pairs. Calls with no fields of their own send a body holding only the token.
 */
package com.elvilin.getlikevk.digital_ocean;

import android.content.Context;

import com.elvilin.getlikevk.preferences.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies of the DigitalOceanApi requests. Every body carries the user's token.
 * Photo ids have the form "<photoId>_<ownerId>".
 */
public class ServerEntityBuilder {

    public static String getMyCoins(Context context) {
        return build(context);
    }

    public static String getMyCounters(Context context) {
        return build(context);
    }

    public static String clearMyBadgeCounters(Context context) {
        return build(context);
    }

    public static String getMyAds(Context context) {
        return build(context);
    }

    public static String getPhotoTask(Context context) {
        return build(context);
    }

    /**
     * id is the bare photo id: the user's own id is added as its owner.
     */
    public static String setPhotoState(Context context, String path, String backgroundPath, boolean isActive,
                                       boolean isPhoto, String id, int coins) {
        // For example, id "456" and a stored user id "123" give photo_id "456_123". The two
        // booleans and the coin count go into the JSON as booleans and a number, not as strings.
        return build(context,
                "photo_id", id + "_" + AppPreferences.getMyId(context),
                "photo_path_standart", path,
                "photo_path_low", backgroundPath,
                "is_active", isActive,
                "is_photo", isPhoto,
                "count_coins", coins);
    }

    public static String addFollowers(String photoId, Context context) {
        return build(context, "photo_id", photoId);
    }

    public static String appeal(String photoId, Context context) {
        return build(context, "photo_id", photoId);
    }

    public static String addGrade(Context context, String photoId, int grade) {
        return build(context, "photo_id", photoId, "grade", grade);
    }

    /**
     * keysAndValues alternates a key and its value. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
     * ClassCastException. A later duplicate key replaces the earlier value, including "token".
     * With org.json, a null token leaves no token key at all. A JSONException is printed, and the
     * body keeps the pairs put before it.
     */
    private static String build(Context context, Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AppPreferences.getToken(context));
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
