/*
 * When the add-post preference is on, asks the VK SDK for up to 10 posts from the user's own wall
 * and logs the raw response or the API error. The request runs asynchronously after start, with
 * results delivered to the listener.
 */
package com.elvilin.getlikevk.util;

import android.app.Activity;

import com.elvilin.getlikevk.preferences.AppPreferences;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

public class WriteRepost {

    public static void checkPostInPage(Activity context) {

        if (AppPreferences.isAddPost(context)) {

            // The owner filter limits results to posts the wall owner wrote; the owner ID is the
            // user ID saved in AppPreferences.
            VKRequest request = VKApi.wall().get(VKParameters.from("owner_id",
                    AppPreferences.getMyId(context),
                    "filter", "owner", "count", 10));
            request.setRequestListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {
                    super.onComplete(response);
                    L.d("wall get response = " + response.responseString);

                    if (response.responseString.contains("com.elvilin.getlikevk")) {
                    }
                }

                @Override
                public void onError(VKError error) {
                    L.d("error.apiError = " + error.apiError);
                }
            });

            request.start();
        }
    }
}
