package com.lansalix.video.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to and from beans through one shared Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /** null for empty or malformed JSON. */
    public static <T> T fromJson(Class<T> cls, String json) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(cls, json);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
