/*
 * Static helpers for the push code: reading manifest meta-data values as strings, storing and
 * reading the IntentService class name in the "ntespush" preferences, and reading the app's
 * versionName. putIntentServiceName is written by NtesPushManager.init, and getIntentServiceName
 * is read back when a push is forwarded to that service.
 */
package com.netease.push.newpush;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PushUtils {

    /**
     * 获取 数据信息 META-DATA
     *
     * @param context
     * @param key
     * @return
     */
    public static String getIntMetaData(Context context, String key) {
        String result = "";
        try {
            // Bundle.getInt returns 0 for a missing key, so the result is "0" then; "" comes back
            // only when the package lookup throws NameNotFoundException.
            int metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getInt(key);
            result = String.valueOf(metaData);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取 数据信息 META-DATA
     *
     * @param context
     * @param key
     * @return
     */
    public static String getStrMetaData(Context context, String key) {
        String result = "";
        try {
            // Bundle.getString returns null for a missing key, so callers can get null here, not
            // just the "" default.
            result = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * cache the class name for IntentService
     * @param context
     * @param intentServiceName
     */
    public static void putIntentServiceName(Context context, String intentServiceName) {
        // apply writes asynchronously, but a later read through the same SharedPreferences already
        // sees the new value.
        context.getSharedPreferences("ntespush", Context.MODE_PRIVATE).edit().putString("intentService", intentServiceName).apply();
    }

    public static String getIntentServiceName(Context context) {
        // Returns "" when no name has been stored.
        String intentServiceName = context.getSharedPreferences("ntespush", Context.MODE_PRIVATE).getString("intentService", "");
        return intentServiceName;
    }

    /**
     * get app version without exception
     *
     * @param context
     * @return
     */
    public static String getAppVersion(Context context) {
        // Stays null when the package name is empty, the package lookup fails, or versionName is
        // null.
        String appVersion = null;

        if (!TextUtils.isEmpty(context.getPackageName())) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    appVersion = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                //ignore
            }
        }
        return appVersion;
    }

}
