package com.vk.sdk.api;

import com.vk.sdk.VKAccessToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * one API method call. {@link #start()} POSTs the parameters as a form, with the signed-in
 * user's access_token and v, to the stand-in server (server_url + "method/" + method) on a
 * background thread, then gives the listener the answer on the main thread: a reply with
 * "response" to onComplete, a reply with "error" or any I/O or parse failure to onError.
 */
public class VKRequest {

    static final String API_VERSION = "5.21";

    private final String methodName;
    private final VKParameters parameters;
    private VKRequestListener requestListener;

    /** When true, the request asks for replies in the device's language ("lang"). */
    public boolean useSystemLanguage;

    public VKRequest(String method) {
        this(method, null);
    }

    public VKRequest(String method, VKParameters parameters) {
        this.methodName = method;
        this.parameters = parameters == null ? new VKParameters() : parameters;
    }

    public void setRequestListener(VKRequestListener listener) {
        this.requestListener = listener;
    }

    public void executeWithListener(VKRequestListener listener) {
        setRequestListener(listener);
        start();
    }

    public void start() {
        final String url = VKServer.address("method/" + methodName);
        final Map<String, String> form = new LinkedHashMap<>();
        for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
            if (parameter.getValue() != null) {
                form.put(parameter.getKey(), String.valueOf(parameter.getValue()));
            }
        }
        if (useSystemLanguage && !form.containsKey("lang")) {
            form.put("lang", Locale.getDefault().getLanguage());
        }
        VKAccessToken token = VKAccessToken.currentToken();
        if (token != null && !form.containsKey("access_token")) {
            form.put("access_token", token.accessToken);
        }
        if (!form.containsKey("v")) {
            form.put("v", API_VERSION);
        }
        final VKRequestListener listener = requestListener;
        VKServer.background(new Runnable() {
            @Override
            public void run() {
                VKResponse response = null;
                VKError error = null;
                try {
                    String text = VKServer.post(url, form);
                    JSONObject reply = new JSONObject(text);
                    if (reply.has("error")) {
                        error = VKError.fromReply(reply.opt("error"));
                    } else if (reply.has("response")) {
                        response = new VKResponse();
                        response.json = reply;
                        response.responseString = text;
                    } else {
                        error = new VKError(VKError.VK_JSON_FAILED, "reply has neither response nor error: " + text);
                    }
                } catch (IOException e) {
                    error = new VKError(VKError.VK_REQUEST_HTTP_FAILED, String.valueOf(e));
                } catch (JSONException e) {
                    error = new VKError(VKError.VK_JSON_FAILED, String.valueOf(e));
                }
                final VKResponse result = response;
                final VKError failure = error;
                VKServer.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onComplete(result);
                        }
                    }
                });
            }
        });
    }

    /** Gets a request's answer on the main thread; both callbacks do nothing unless overridden. */
    public static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
