package com.taltanix.daijia.consumer.client29.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One shared Gson for turning JSON text into beans and back.
 */
public class GsonUtil {

    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson gson = new Gson();

    /**
     * Returns null when the text is null, empty or not valid JSON for clazz, so callers check for
     * null instead of catching.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null object gives the string "null".
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
