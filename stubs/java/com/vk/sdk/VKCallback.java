package com.vk.sdk;

import com.vk.sdk.api.VKError;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * the answer to an asynchronous call such as {@link VKSdk#login(VKCallback)}, given on the main
 * thread.
 */
public interface VKCallback<T> {

    void onResult(T res);

    void onError(VKError error);
}
