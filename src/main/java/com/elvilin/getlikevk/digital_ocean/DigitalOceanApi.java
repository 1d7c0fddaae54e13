/*
 * Sends JSON bodies by POST to the server_url address plus a method name, and turns every reply
 * into one of two outcomes for the caller's listener. A caller passes either a JSON string, which
 * is wrapped as an application/json entity, or a ready entity, and both paths meet in the entity
 * overload. The handler's overloads accept only a JSON object body as success. Every other body
 * shape, error status or connection failure goes to failure.
 */
package com.elvilin.getlikevk.digital_ocean;

import com.elvilin.getlikevk.R;
import com.elvilin.getlikevk.UILApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Posts JSON requests to the app's server (the server_url setting + method). A JSON object reply
 * goes to success; an error status, a broken connection or any other reply goes to failure.
 */
public class DigitalOceanApi {

    /**
     * One static client is shared by every request from both overloads.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * success gets the parsed object. failure carries no detail, so a listener cannot tell an
     * error status, a lost connection and an unexpected body apart.
     */
    public interface OnServerListener {
        void success(JSONObject jsonObject);

        void failure();
    }

    /**
     * The string is sent unchanged as the body. This form only adds the content type.
     */
    public static void requestPostAdvert(String json, String method, OnServerListener listener) {
        requestPostAdvert(new StringEntity(json, ContentType.APPLICATION_JSON), method, listener);
    }

    public static void requestPostAdvert(StringEntity entity, String method, final OnServerListener listener) {
        // The method is joined to server_url with no separator, so the slash must come from one of
        // the two strings. UILApplication.context is set in the application's onCreate and must be
        // set before this call.
        String url = UILApplication.context.getString(R.string.server_url) + method;
        client.post(UILApplication.context, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                listener.success(response);
            }

            // A JSON array or plain text with a success status is not the object that callers
            // parse, so it is reported as failure, the same as an error.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                listener.failure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                listener.failure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                listener.failure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                listener.failure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.failure();
            }
        });
    }
}
