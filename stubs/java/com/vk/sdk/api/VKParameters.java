package com.vk.sdk.api;

import java.util.HashMap;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * a request's parameters by name.
 */
public class VKParameters extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /** Parameters from alternating names and values: from("fields", "photo_100", "count", 10). */
    public static VKParameters from(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("from() takes names and values in pairs");
        }
        VKParameters parameters = new VKParameters();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            parameters.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return parameters;
    }
}
