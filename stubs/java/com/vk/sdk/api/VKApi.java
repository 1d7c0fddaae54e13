package com.vk.sdk.api;

import com.vk.sdk.api.methods.VKApiWall;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * ready-made requests by section of the API.
 */
public class VKApi {

    private VKApi() {
    }

    public static VKApiWall wall() {
        return new VKApiWall();
    }
}
