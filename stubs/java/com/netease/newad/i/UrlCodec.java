/*
 * Stand-in for the ad SDK's url codec (com.netease.newad.i), a plain ad stand-in: mix turns the
 * account into URL-safe Base64, encode percent-encodes; null gives "".
 */
package com.netease.newad.i;

import android.util.Base64;

import java.net.URLEncoder;

public class UrlCodec {

    public static String mix(String text) {
        if (text == null) {
            return "";
        }
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String encode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
