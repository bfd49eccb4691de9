package com.netease.cm.core.log;

/**
 * Debug output through Logger.debug.
 */
public class CoreLogger {

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
