/*
 * Wraps Gson parsing and serialization for the app. After every parse, postProcess hands the
 * result to HtmlTextDecoder when it is an HtmlDecodable or a List. The Class-based parsers then
 * replace a null result with an empty default instance. The Type-based parser keeps a null result.
 * Parse exceptions are logged, never rethrown.
 */
package com.netease.pineapple.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.netease.pineapple.common.http.HttpUtils;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.helper.HtmlTextDecoder;
import com.netease.pineapple.callback.HtmlDecodable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtils {
    public static String toJson3(Object src) {
        Gson gson = new Gson();
        return gson.toJson(src);
    }

    /**
     * The result is null only when Gson gives null or throws, and createDefaultInstance also
     * fails.
     */
    public static <T> T fromJson2(String json, Class<T> classOfT) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, classOfT);
        } catch (Exception ex) {
            Logger.logError(HttpUtils.class, "parse:" + json, ex);
        }
        postProcess(t);
        if (t == null) {
            t = createDefaultInstance(classOfT);
        }
        return t;
    }

    /**
     * For generic types such as a TypeToken's; a parse failure is logged and gives null.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        // Unlike the Class-based variants, this one has no default-instance fallback, because a
        // generic Type cannot be built by createDefaultInstance.
        T t = null;
        try {
            t = new Gson().fromJson(json, typeOfT);
        } catch (Exception ex) {
            Logger.logError(HttpUtils.class, "parse:" + json, ex);
        }
        postProcess(t);
        return t;
    }

    public static <T> T fromJson3(JsonElement json, Class<T> klass, Gson gson) {
        T t = null;
        // A null element returns null at once, with no fallback instance. A null gson falls back
        // to a plain new Gson.
        if (json != null) {
            try {
                if (gson != null) {
                    t = gson.fromJson(json, klass);
                } else {
                    gson = new Gson();
                    t = gson.fromJson(json, klass);
                }
            } catch (Exception ex) {
                Logger.logError(HttpUtils.class, "parse:" + json, ex);
            }
            postProcess(t);
            if (t == null) {
                t = createDefaultInstance(klass);
            }
        }
        return t;
    }

    private static <T> void postProcess(T retVal) {
        // HtmlDecodable is checked first, so a List that also implements it is decoded as a single
        // item. A null result matches neither branch.
        if (retVal instanceof HtmlDecodable) {
            HtmlTextDecoder.decodeHtmlItem((HtmlDecodable) retVal);
        } else if (retVal instanceof List) {
            HtmlTextDecoder.decodeHtmlList((List) retVal);
        }
    }

    private static <T> T createDefaultInstance(Class<T> classOfT) {
        T retVal = null;
        // The match is exact, so List, Set and Map get concrete collections here. A concrete class
        // such as ArrayList.class takes the constructor path. A class without a public no-arg
        // constructor logs the error and yields null.
        if (List.class.equals(classOfT)) {
            retVal = (T) new ArrayList<>();
        } else if (Set.class.equals(classOfT)) {
            retVal = (T) new HashSet<>();
        } else if (Map.class.equals(classOfT)) {
            retVal = (T) new HashMap<>();
        } else {
            try {
                retVal = classOfT.getConstructor().newInstance();
            } catch (Exception ex) {
                Logger.printError(ex);
            }
        }
        return retVal;
    }

    public static Gson createGson(Class klass, JsonDeserializer jsonDeserializer) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(klass, jsonDeserializer);
        // serializeNulls affects only output written by this Gson. The registered adapter is used
        // only when reading klass.
        builder.serializeNulls();
        return builder.create();
    }
}
