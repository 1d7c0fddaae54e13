package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * requests of the "wall" section.
 */
public class VKApiWall {

    public VKRequest get(VKParameters params) {
        return new VKRequest("wall.get", params);
    }

    public VKRequest post(VKParameters params) {
        return new VKRequest("wall.post", params);
    }
}
