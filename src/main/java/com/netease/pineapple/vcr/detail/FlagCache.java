/*
 * Keeps a process-wide map from document id to a "1" or "0" flag string. getInstance creates it
 * lazily and release discards it, after which the next getInstance builds an empty one.
 */
package com.netease.pineapple.vcr.detail;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FlagCache {

    private static FlagCache instance;

    private Map<String, String> flags;

    public FlagCache() {
        flags = new HashMap<>();
    }

    public static FlagCache getInstance() {
        if (instance == null) {
            instance = new FlagCache();
        }
        return instance;
    }

    /**
     * Splits a comma-separated id list and stores the same flag for each id, so "a,b" with true
     * writes "1" under both. A null or empty string stores nothing, and flag must not be null
     * because it is unboxed.
     */
    public void setFlags(String docIds, Boolean flag) {
        if (!TextUtils.isEmpty(docIds)) {
            if (flags == null) {
                flags = new HashMap<>();
            }
            String[] ids = docIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                flags.put(ids[i], flag ? "1" : "0");
            }
        }
    }

    public static void release() {
        if (instance != null) {
            if (instance.flags != null) {
                instance.flags.clear();
            }
            instance = null;
        }
    }
}
