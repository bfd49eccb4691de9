package com.netease.pineapple.common.log;

/**
 * Error log of the app's components.
 */
public class AppLog {

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
