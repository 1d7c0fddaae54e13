package com.vk.sdk;

import android.content.Context;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * holds the application context that {@link VKSdk#initialize(Context)} was given.
 */
public class VKUIHelper {

    private static volatile Context applicationContext;

    private VKUIHelper() {
    }

    /** The context given to {@link VKSdk#initialize(Context)}, or null before it is called. */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
