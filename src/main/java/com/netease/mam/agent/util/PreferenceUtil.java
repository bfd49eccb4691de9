/*
 * Wraps Android SharedPreferences for typed reads and writes, with a static cache of opened
 * preference files. Public overloads either take a caller's file name, which toPrefsName suffixes
 * with the default name, or use the default file directly. All of them route to private readX,
 * writeX or removeKey helpers that resolve the file through getPreferences. When no file can be
 * resolved, reads return the caller's default and writes do nothing. Overloads without a Context
 * use the agent's context, so they need a running agent.
 */
package com.netease.mam.agent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;

import java.util.HashMap;
import java.util.Map;

public class PreferenceUtil {
    /**
     * Name of the default file, and also the suffix appended to caller-supplied names.
     */
    private static final String DEFAULT_PREFS_NAME = "NAPM-SDK";
    /**
     * Keyed by the full file name after suffixing; nothing ever removes an entry.
     */
    private static Map<String, SharedPreferences> prefsCache = new HashMap<String, SharedPreferences>();
    /**
     * When false, getPreferences skips the lookup but still opens the file and stores it again, so
     * the map keeps being overwritten.
     */
    private static boolean cacheEnabled = true;

    /**
     * Example: "user" opens file "userNAPM-SDK"; a null or empty name returns null.
     */
    public static SharedPreferences getPreferences(String prefsName) {
        return getPreferences(toPrefsName(prefsName), true);
    }

    public static SharedPreferences getDefaultPreferences() {
        return getPreferences(DEFAULT_PREFS_NAME, true);
    }

    /**
     * Takes an explicit context, so it works without the agent.
     */
    public static SharedPreferences getDefaultPreferences(Context context) {
        return getPreferences(context, DEFAULT_PREFS_NAME, true);
    }

    /**
     * A null or empty prefsName resolves to no file, so the write is skipped without error.
     */
    public static void putString(String prefsName, String key, String value) {
        writeString(toPrefsName(prefsName), key, value);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        writeString(context, toPrefsName(prefsName), key, value);
    }

    /**
     * Returns defaultValue when prefsName is null or empty.
     */
    public static String getString(String prefsName, String key, String defaultValue) {
        return readString(toPrefsName(prefsName), key, defaultValue);
    }

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        return readString(context, toPrefsName(prefsName), key, defaultValue);
    }

    /**
     * The boxed Long is unboxed when passed to writeLong, so a null value throws
     * NullPointerException.
     */
    public static void putLong(String prefsName, String key, Long value) {
        writeLong(toPrefsName(prefsName), key, value);
    }

    public static long getLong(String prefsName, String key, long defaultValue) {
        return readLong(toPrefsName(prefsName), key, defaultValue);
    }

    public static void putInt(String prefsName, String key, int value) {
        writeInt(toPrefsName(prefsName), key, value);
    }

    public static int getInt(String prefsName, String key, int defaultValue) {
        return readInt(toPrefsName(prefsName), key, defaultValue);
    }

    public static void putBoolean(String prefsName, String key, boolean value) {
        writeBoolean(toPrefsName(prefsName), key, value);
    }

    public static boolean getBoolean(String prefsName, String key, boolean defaultValue) {
        return readBoolean(toPrefsName(prefsName), key, defaultValue);
    }

    public static void putFloat(String prefsName, String key, float value) {
        writeFloat(toPrefsName(prefsName), key, value);
    }

    public static float getFloat(String prefsName, String key, float defaultValue) {
        return readFloat(toPrefsName(prefsName), key, defaultValue);
    }

    public static void remove(String prefsName, String key) {
        removeKey(toPrefsName(prefsName), key);
    }

    /**
     * Overloads without prefsName use the default file under its bare name, with no suffix added.
     */
    public static String getString(String key, String defaultValue) {
        return readString(DEFAULT_PREFS_NAME, key, defaultValue);
    }

    /**
     * The context variant reads the default file without touching the agent.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return readString(context, DEFAULT_PREFS_NAME, key, defaultValue);
    }

    public static void putString(String key, String value) {
        writeString(DEFAULT_PREFS_NAME, key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return readLong(DEFAULT_PREFS_NAME, key, defaultValue);
    }

    public static void putLong(String key, long value) {
        writeLong(DEFAULT_PREFS_NAME, key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return readInt(DEFAULT_PREFS_NAME, key, defaultValue);
    }

    public static void putInt(String key, int value) {
        writeInt(DEFAULT_PREFS_NAME, key, value);
    }

    public static float getFloat(String key, float defaultValue) {
        return readFloat(DEFAULT_PREFS_NAME, key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        writeFloat(DEFAULT_PREFS_NAME, key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return readBoolean(DEFAULT_PREFS_NAME, key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        writeBoolean(DEFAULT_PREFS_NAME, key, value);
    }

    public static void remove(String key) {
        removeKey(DEFAULT_PREFS_NAME, key);
    }

    /**
     * commit() writes to storage before returning and blocks the caller; its boolean result is
     * ignored here.
     */
    private static void removeKey(String prefsName, String key) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Each helper passes useCache = true; with false, a cache miss would return null and reads
     * would fall back to the default.
     */
    private static boolean readBoolean(String prefsName, String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        return preferences != null ? preferences.getBoolean(key, defaultValue) : defaultValue;
    }

    private static void writeBoolean(String prefsName, String key, boolean value) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    private static float readFloat(String prefsName, String key, float defaultValue) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        return preferences != null ? preferences.getFloat(key, defaultValue) : defaultValue;
    }

    private static void writeFloat(String prefsName, String key, float value) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    /**
     * SharedPreferences throws ClassCastException if the key already holds a value of another
     * type.
     */
    private static int readInt(String prefsName, String key, int defaultValue) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        return preferences != null ? preferences.getInt(key, defaultValue) : defaultValue;
    }

    private static void writeInt(String prefsName, String key, int value) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    private static long readLong(String prefsName, String key, long defaultValue) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        return preferences != null ? preferences.getLong(key, defaultValue) : defaultValue;
    }

    private static void writeLong(String prefsName, String key, long value) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    private static String readString(String prefsName, String key, String defaultValue) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        return preferences != null ? preferences.getString(key, defaultValue) : defaultValue;
    }

    private static String readString(Context context, String prefsName, String key, String defaultValue) {
        SharedPreferences preferences = getPreferences(context, prefsName, true);
        return preferences != null ? preferences.getString(key, defaultValue) : defaultValue;
    }

    private static void writeString(String prefsName, String key, String value) {
        SharedPreferences preferences = getPreferences(prefsName, true);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    private static void writeString(Context context, String prefsName, String key, String value) {
        SharedPreferences preferences = getPreferences(context, prefsName, true);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Null or empty names map to null, which getPreferences treats as no file. Otherwise the
     * default name is appended, e.g. "cfg" becomes "cfgNAPM-SDK", so a caller's file can never
     * share the default file's name.
     */
    private static String toPrefsName(String prefsName) {
        return TextUtils.isEmpty(prefsName) ? null : prefsName + DEFAULT_PREFS_NAME;
    }

    private static SharedPreferences getPreferences(String prefsName, boolean useCache) {
        // Reads the agent context on every call, even when the file is already cached.
        return getPreferences(MamAgent.get().getAgentContext(), prefsName, useCache);
    }

    /**
     * Lookup order is the cache when enabled, then opening through the context and storing the
     * result. Later calls reuse the stored object instead of asking the context again.
     */
    private static SharedPreferences getPreferences(Context context, String prefsName, boolean useCache) {
        SharedPreferences preferences = null;
        if (!TextUtils.isEmpty(prefsName)) {
            if (cacheEnabled) {
                preferences = prefsCache.get(prefsName);
            }
            if (preferences == null && useCache) {
                preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE
                                                                      | Context.MODE_MULTI_PROCESS);
                prefsCache.put(prefsName, preferences);
            }
        }
        return preferences;
    }

    /**
     * Affects lookup only; see cacheEnabled.
     */
    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }
}
