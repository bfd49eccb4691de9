/*
 * Stand-in for the ad SDK's log (com.netease.newad.i), a plain ad stand-in.
 */
package com.netease.newad.i;

import android.util.Log;

public class AdLog {

    private static final String TAG = "NewAd";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logException(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
