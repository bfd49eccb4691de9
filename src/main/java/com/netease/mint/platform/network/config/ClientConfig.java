package com.netease.mint.platform.network.config;

import com.netease.mint.platform.callback.MintConfig;

/**
 * What the live API's interceptors read: whether to log, under which tag, and the prefs key the
 * server's cookies are kept under. configure runs before each client is built; a null keeps the
 * SDK's own setting from MintConfig.
 */
public class ClientConfig {
    public static boolean logEnabled;
    public static String logTag;
    public static String cookiesKey;

    public static void configure(Boolean logEnabled, String logTag, String cookiesKey) {
        ClientConfig.logEnabled = logEnabled != null ? logEnabled : MintConfig.logEnabled;
        ClientConfig.logTag = logTag != null ? logTag : MintConfig.getLogTag();
        ClientConfig.cookiesKey = cookiesKey != null ? cookiesKey : MintConfig.cookiesPrefKey;
    }
}
