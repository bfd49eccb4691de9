package com.netease.pineapple.common.log;

/**
 * Logs a message tagged with the calling class and method.
 */
public class LogUtils {

    public static void log(Class<?> cls, String method, String msg) {
        Logger.log(cls.getSimpleName(), method + ": " + msg);
    }

    public static void log(Class<?> cls, String method, String msg, Throwable e) {
        Logger.logError(cls, method + ": " + msg, e);
    }
}
