package com.vk.sdk;

import android.content.Context;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * set-up and sign-in. Sign-in asks the stand-in server (the app's "server_url" string resource)
 * at "oauth/authorize" for the user signed in on this device, with no browser or VK app.
 */
public class VKSdk {

    private VKSdk() {
    }

    /** Keeps the application context; call it once when the application starts. */
    public static void initialize(Context context) {
        // The SDK also reads the integer resource com_vk_sdk_AppId and throws without it; this
        // stub needs none.
        Context applicationContext = context.getApplicationContext();
        VKUIHelper.setApplicationContext(applicationContext != null ? applicationContext : context);
    }

    /**
     * Signs in on a background thread. On the main thread the callback then gets the new token,
     * which is also kept as {@link VKAccessToken#currentToken()}, or the error.
     */
    public static void login(final VKCallback<VKAccessToken> callback) {
        // The SDK's login takes an Activity and scopes; this stub takes neither.
        final Context context = VKUIHelper.getApplicationContext();
        final String url = VKServer.address("oauth/authorize");
        VKServer.background(new Runnable() {
            @Override
            public void run() {
                VKAccessToken token = null;
                VKError error = null;
                try {
                    JSONObject reply = new JSONObject(VKServer.post(url, Collections.<String, String>emptyMap()));
                    if (reply.has("error")) {
                        error = VKError.fromReply(reply.opt("error"));
                    } else {
                        String userId = reply.optString("user_id", null);
                        String accessToken = reply.optString("access_token", null);
                        if (userId == null || accessToken == null) {
                            error = new VKError(VKError.VK_JSON_FAILED, "sign-in reply has no user_id or access_token");
                        } else {
                            token = new VKAccessToken(userId, accessToken);
                            token.save(context);
                        }
                    }
                } catch (IOException e) {
                    error = new VKError(VKError.VK_REQUEST_HTTP_FAILED, String.valueOf(e));
                } catch (JSONException e) {
                    error = new VKError(VKError.VK_JSON_FAILED, String.valueOf(e));
                }
                final VKAccessToken result = token;
                final VKError failure = error;
                VKServer.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }
}
