package com.netease.pineapple.common.util;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex.
 */
public class Md5Utils {

    /**
     * The MD5 of the text's UTF-8 bytes, 32 hex digits; null for a null text.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
