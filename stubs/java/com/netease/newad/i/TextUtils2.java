/*
 * Stand-in for the ad SDK's text helper (com.netease.newad.i), a plain ad stand-in.
 */
package com.netease.newad.i;

public class TextUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
