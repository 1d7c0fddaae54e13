package com.vk.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKUIHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * the stand-in's own plumbing (not part of the real SDK). It finds the server by the app's
 * "server_url" string resource, sends form POSTs to it, and moves work between a background
 * thread and the main thread.
 */
public final class VKServer {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "VKServer");
            thread.setDaemon(true);
            return thread;
        }
    });

    private VKServer() {
    }

    /** server_url + path, server_url read by name from the resources of the initialized app. */
    public static String address(String path) {
        Context context = VKUIHelper.getApplicationContext();
        if (context == null) {
            throw new IllegalStateException("Call VKSdk.initialize(Context) first");
        }
        int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
        if (id == 0) {
            throw new IllegalStateException("The app has no string resource server_url");
        }
        String base = context.getString(id);
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    /** POSTs the form (UTF-8) to the url on this thread and returns the reply's text. */
    public static String post(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        byte[] bytes = body.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : read(in);
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url + (text.isEmpty() ? "" : ": " + text));
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    /** Runs the task on a background thread. */
    public static void background(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** Posts the task to the main looper. */
    public static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
