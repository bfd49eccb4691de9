/*
 * Forwards exceptions to an ErrorListener kept in a static field, and drops them when no listener
 * is set.
 */
package com.netease.mint.platform.utils;

import com.netease.mint.platform.auth.ErrorListener;

public class CrashReporter {
    private static ErrorListener errorReporter;
    public static void reportException(Exception e) {
        if (errorReporter != null) {
            errorReporter.onError(e);
        }
    }
}
