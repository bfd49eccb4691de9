/*
 * Stand-in for the ad SDK's settings (com.netease.newad.d), a plain ad stand-in: what the app
 * gave the SDK at initialisation (c_2).
 */
package com.netease.newad.d;

public class AppConfig {

    static boolean test;
    static String urs;
    static String store;

    public static void set(boolean test, String urs, String store) {
        AppConfig.test = test;
        AppConfig.urs = urs;
        AppConfig.store = store;
    }

    public static boolean isTest() {
        return test;
    }

    public static String getUrs() {
        return urs;
    }

    public static String getStore() {
        return store;
    }
}
