/*
 * Stand-in for the URS login SDK's trace log (com.netease.loginapi.util), which isn't served:
 * formats and logs a line under the caller's class name.
 */
package com.netease.loginapi.util;

import android.util.Log;

public class Trace {

    public static void p(Class<?> from, String format, Object... args) {
        Log.d(from.getSimpleName(), String.format(format, args));
    }
}
