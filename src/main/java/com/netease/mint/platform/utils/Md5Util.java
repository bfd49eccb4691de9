/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters, optionally URL-encoding the
 * text as UTF-8 first. Failures are logged: an encoding failure hashes the unencoded text, and a
 * missing MD5 algorithm returns an empty string.
 */
package com.netease.mint.platform.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 utility class
 */
public class Md5Util {

    /**
     * Hash with MD5, returns lowercase hex
     *
     * @param plainText
     * @return
     */
    public static String md5(String plainText) {
        // Passes null, so the text is hashed without URL encoding.
        return md5Encoded(plainText, null);
    }

    /**
     * Hash with MD5, URL-encoding the text first when urlEncoded is non-null
     *
     * @param plainText
     * @param urlEncoded
     * @return
     */
    public static String md5Encoded(String plainText, String urlEncoded) {
        String upperCaseStr = "";
        // Only the null check is used; any non-null string turns encoding on, whatever its
        // content.
        if (urlEncoded != null) {
            try {
                plainText = URLEncoder.encode(plainText, "utf-8");
            } catch (UnsupportedEncodingException e) {
                com.orhanobut.logger.Logger.e(e, "Md5Util");
            }
        }
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            digest.update(plainText.getBytes());
            byte digested[] = digest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < digested.length; i++) {
                int v = digested[i];
                // Maps the signed byte to 0–255 and pads it to two digits. Byte -1 becomes 255 and
                // is written ff; byte 10 is written 0a.
                if (v < 0) {
                    v += 256;
                }
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            upperCaseStr = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            com.orhanobut.logger.Logger.e(e, "Md5Util");
        }
        return upperCaseStr;
    }

}
