package com.netease.mint.platform.utils;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * Reads the channel that packaging writes into the installed APK's zip comment.
 */
public class PackerNg {

    /**
     * The trimmed zip comment of the app's APK, or "" when there is none or it can't be read.
     */
    public static String a(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
