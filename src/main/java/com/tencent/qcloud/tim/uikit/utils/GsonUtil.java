/*
 * All three methods delegate to one static Gson, which is thread-safe to share. The result is cast
 * unchecked to the type the caller expects, and malformed JSON throws Gson's runtime exception.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * JSON to beans with one shared Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> jsonToList(String json, Type listType) {
        return GSON.fromJson(json, listType);
    }

    public static Map<String, String> jsonToMap(String json, Type mapType) {
        return GSON.fromJson(json, mapType);
    }
}
