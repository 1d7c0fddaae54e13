package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Stand-in for the VK Android SDK (com.vk.sdk), whose served build only talks to VK's own hosts:
 * a list of models read from a reply. The items are the reply's "response" when that is an array,
 * or its "items" when it is an object; each object item becomes a T through T's (JSONObject)
 * constructor.
 */
public class VKList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    public VKList() {
    }

    public VKList(JSONObject from, Class<? extends T> clazz) {
        if (from == null) {
            return;
        }
        Object response = from.has("response") ? from.opt("response") : from;
        JSONArray items = response instanceof JSONArray ? (JSONArray) response
                : response instanceof JSONObject ? ((JSONObject) response).optJSONArray("items") : null;
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                add(create(clazz, item));
            }
        }
    }

    private static <T> T create(Class<T> clazz, JSONObject item) {
        try {
            return clazz.getConstructor(JSONObject.class).newInstance(item);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Could not read " + clazz.getSimpleName() + " from " + item, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public (JSONObject) constructor", e);
        }
    }
}
