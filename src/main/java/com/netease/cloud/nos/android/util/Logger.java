package com.netease.cloud.nos.android.util;

import android.util.Log;

/**
 * The NOS SDK's log: its lines go to the Android log under the caller's tag.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
