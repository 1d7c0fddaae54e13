/*
 * Chains two VK API calls and then a Realm write. users.get supplies the follower count,
 * photos.getAll sums likes and comments over the user's photos, and save stores the three numbers
 * with the current time. Each step starts only from the previous step's onComplete. A reply that
 * does not parse is printed and ends the chain, and then no row is written. The listeners override
 * only onComplete, so a request error also ends the chain without a row.
 */
package com.elvilin.getlikevk.util;

import android.content.Context;

import com.elvilin.getlikevk.model.AdvertStatistics;
import com.elvilin.getlikevk.preferences.AppPreferences;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the history ProfileStatisticsFragment draws: stores one AdvertStatistics record with the
 * signed-in user's followers, and the likes and comments of the user's photos, read from VK.
 */
public class StatisticsCollector {

    public static void collect(final Context context) {
        new VKRequest("users.get", VKParameters.from("fields", "followers_count"))
                .executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        try {
                            // The reply's response is an array holding one user. A missing
                            // followers_count throws JSONException, which stops the chain before
                            // photos are requested.
                            int followers = response.json.getJSONArray("response").getJSONObject(0).getInt("followers_count");
                            collectPhotos(context, followers);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private static void collectPhotos(Context context, final int followers) {
        // extended=1 is what makes each item carry likes and comments objects. Only one page of at
        // most 200 items is requested and summed.
        new VKRequest("photos.getAll", VKParameters.from("owner_id", AppPreferences.getMyId(context), "extended", 1, "count", 200))
                .executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        try {
                            JSONArray items = response.json.getJSONObject("response").getJSONArray("items");
                            int likes = 0;
                            int comments = 0;
                            // For example, two photos with 3 and 5 likes and with 1 and 0 comments
                            // give likes 8 and comments 1. An item without a likes or comments
                            // object throws, and then nothing is saved.
                            for (int i = 0; i < items.length(); i++) {
                                likes += items.getJSONObject(i).getJSONObject("likes").getInt("count");
                                comments += items.getJSONObject(i).getJSONObject("comments").getInt("count");
                            }
                            save(followers, likes, comments);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private static void save(final int followers, final int likes, final int comments) {
        Realm realm = Realm.getDefaultInstance();
        // Realm runs the transaction on a background thread, which is why the counts arrive as
        // final parameters. Each call adds a new row, so the history grows by one row per run.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                AdvertStatistics statistics = bgRealm.createObject(AdvertStatistics.class);
                statistics.setDate(System.currentTimeMillis());
                statistics.setFollowersCount(followers);
                statistics.setLikesCount(likes);
                statistics.setCommentsCount(comments);
            }
        });
        realm.close();
    }
}
