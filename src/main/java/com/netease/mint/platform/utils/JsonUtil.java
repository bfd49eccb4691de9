/*
 * Converts objects to JSON text with a new Gson per call, and parses JSON text into a JsonObject.
 */
package com.netease.mint.platform.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * json 工具
 */
public class JsonUtil {

    public static String toJson2(Object src) {
        Gson gson = new Gson();
        String json = gson.toJson(src);
        return json;
    }

    public static JsonObject parseJsonObject(String json) {
        JsonParser parser = new JsonParser();
        // getAsJsonObject throws when the text parses to a non-object value, such as an array.
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        return jsonObject;
    }
}
