/*
 * Each method maps to one Android log level: log to verbose, then debug, info, warn and error. The
 * Throwable overload logs the throwable's string form together with its stack trace.
 */
package com.netease.cm.core.log;

import android.util.Log;

/**
 * Core log, written to the Android log under the given tag.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
