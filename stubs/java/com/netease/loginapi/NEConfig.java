/*
 * Stand-in for the URS login SDK's session store (com.netease.loginapi), which isn't served: the
 * app id and key that initialising the app with URS gives, and the signed-in account's user name
 * and token, kept in memory and in the app's preferences so that a session outlives a restart.
 */
package com.netease.loginapi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class NEConfig {

    private static SharedPreferences prefs() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences("urs_config", Context.MODE_PRIVATE);
        } catch (Exception e) {
            return null;
        }
    }

    private static String get(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    private static void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /** True until the app has been initialised with URS (requestInitMobApp). */
    public static boolean needMobInit() {
        return get("id") == null || get("key") == null;
    }

    static void setMobApp(String id, String key) {
        put("id", id);
        put("key", key);
    }

    public static String getId() {
        return get("id");
    }

    /** The app's key from URS, Base64. */
    public static String getKey() {
        return get("key");
    }

    public static String getUserName() {
        return get("userName");
    }

    public static void setUserName(String userName) {
        put("userName", userName);
    }

    public static String getToken() {
        return get("token");
    }

    public static void setToken(String token) {
        put("token", token);
    }

    /** A third party's access token the app signed in with. */
    public static void setAccessToken(String accessToken) {
        put("accessToken", accessToken);
    }

    /** Forgets the signed-in account; the app's initialisation stays. */
    public static void clearLoginData() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove("userName").remove("token").remove("accessToken").apply();
        }
    }
}
