/*
 * Wraps SharedPreferences and encrypts string values with a key derived at init from an MD5 of two
 * device ids. Ints, booleans and push ids are stored as plain values. init must run before
 * getInstance() or any string get or put. It sets the default instance on the "sp_common" file,
 * the key, and the context that getInstance(name) uses. Named instances wrap the preferences file
 * with that name.
 */
package com.netease.pineapple.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * SharedPreferences辅助类
 */
public class PrefsManager {

    public static String KEY_COLD_START = "cold_start";
    public static String KEY_APP_START_COUNT = "app_start_count";
    public static String KEY_NEWLY_APP_START_COUNT = "newlyapp_start_count";
    public static String KEY_LAST_USER_NAME = "key_last_user_name";

    private SharedPreferences prefs;
    private static PrefsManager instance;
    /**
     * Static, so strings in every preferences file share the same device-derived key.
     */
    private static String secretKey;
    private static Context appContext;

    private static HashMap<String, WeakReference<PrefsManager>> instances = new HashMap<>();

    public static PrefsManager getInstance() {
        return instance;
    }

    public static PrefsManager getInstance(Context c, String name, int mode) {
        WeakReference<PrefsManager> instanceRef = instances.get(name);
        PrefsManager sp = instanceRef == null ? null : instanceRef.get();
        // Returns the cached instance from instances if its reference is still live; otherwise it
        // wraps the named file through the application context.
        return sp != null ? sp : new PrefsManager(c.getApplicationContext().getSharedPreferences(name, mode));
    }

    public static PrefsManager getInstance(Context c, String name) {
        return getInstance(c, name, Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance(String name) {
        return getInstance(appContext, name);
    }

    private PrefsManager(Context c) {
        this.prefs = c.getSharedPreferences("sp_common", Context.MODE_PRIVATE);
    }

    public PrefsManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context) {
        instance = new PrefsManager(context);
        String device = DeviceUtils.getDeviceId(context) + DeviceUtils.getSecondaryDeviceId(context);
        secretKey = Md5Utils.md5(device);
        appContext = context;
    }

    /**
     * The stored value is decrypted only when non-empty, and a null decrypt result falls back to
     * default_value.
     */
    public String getString(String key, String default_value) {
        String value = prefs.getString(key, default_value);
        if (!TextUtils.isEmpty(value))
            value = CryptoUtils.decrypt(secretKey, value);
        return value != null ? value : default_value;
    }

    /**
     * Empty or null values are written without encryption; commit writes synchronously.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(value))
            value = CryptoUtils.encrypt(secretKey, value);
        editor.putString(key, value);
        editor.commit();
    }

    public int getInt(String key, int default_value) {
        return prefs.getInt(key, default_value);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean default_value) {
        return prefs.getBoolean(key, default_value);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Stored as plain text under the key "push_id_" + pushKey.
     */
    public void putPushId(String pushKey, String pullId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("push_id_" + pushKey, pullId);
        editor.commit();
    }

    /**
     * Reads the "sp_switch" file and defaults to true when the switch was never set.
     */
    public static boolean isAutoPlayNext(){
        PrefsManager prefsManager = PrefsManager.getInstance("sp_switch");
        return prefsManager.getBoolean("auto_play_next_switch", true);
    }

    public static void setAutoPlayNext(boolean isAuto) {
        PrefsManager prefsManager = PrefsManager.getInstance("sp_switch");
        prefsManager.putBoolean("auto_play_next_switch", isAuto);
    }
}
