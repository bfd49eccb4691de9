package com.netease.hearttouch.hthttpdns.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * HTHttpDNS's own SharedPreferences file, where the resolved table is kept across starts.
 */
public class PreferenceHelper {
    private static PreferenceHelper sInstance;

    private SharedPreferences mPrefs;

    private PreferenceHelper(Context context) {
        mPrefs = context.getSharedPreferences("hthttpdns", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        sInstance = new PreferenceHelper(context);
    }

    public static PreferenceHelper getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
