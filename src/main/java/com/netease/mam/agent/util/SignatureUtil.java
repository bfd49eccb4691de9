package com.netease.mam.agent.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public class SignatureUtil {

    /**
     * Builds an upper-case MD5 hex signature over startTag, the sorted non-empty
     * X-NAPM-/X-MAM- entries, endTag and startTag again.
     *
     * @param parameterMap entries to sign
     * @param startTag text placed before and after the entries
     * @param endTag text placed after the entries, skipped when null
     * @return the signature, or null if hashing failed
     */
    public static String buildSignature(final Map<String, String> parameterMap, String startTag, String endTag) {
        StringBuilder builder = new StringBuilder();
        // Keys are sorted so the signature does not depend on map iteration order. The natural
        // String order puts upper case before lower case. A null map throws NullPointerException.
        String[] keysArr = (String[]) parameterMap.keySet().toArray(new String[0]);
        Arrays.sort(keysArr);
        builder.append(startTag);
        for (String key : keysArr) {
            String value = parameterMap.get(key);
            // Empty keys or values are skipped as if absent. The prefix match is case-sensitive,
            // so "x-napm-" keys are not signed.
            if (areNonEmpty(key, value)) {
                if (isSignedHeader(key)) {
                    builder.append(key).append(value);
                }
            }
        }
        // A null endTag is left out. A null startTag would be appended as the text "null" by
        // StringBuilder.
        if (endTag != null) {
            builder.append(endTag);
        }
        // startTag is placed at both ends of the signed text.
        builder.append(startTag);
        return toHexString(md5Bytes(builder.toString()));
    }

    private static byte[] md5Bytes(String toBeHashed) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the platform-default-charset bytes, so non-ASCII values depend on that
            // charset.
            digest.update(toBeHashed.getBytes());
            return digest.digest();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return null;
    }

    private static String toHexString(byte[] bytes) {
        // A failed hash makes the whole signature null.
        if ((bytes == null) || (bytes.length == 0)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // & 0xFF makes the byte unsigned and single digits are padded. So -1 gives "FF" and 10
            // gives "0A".
            String temp = Integer.toHexString(b & 0xFF);
            if (temp.length() == 1) {
                sb.append("0");
            }
            sb.append(temp.toUpperCase());
        }
        return sb.toString();
    }

    private static boolean isSignedHeader(String key) {
        return key.startsWith("X-NAPM-")||key.startsWith("X-MAM-");
    }

    private static boolean areNonEmpty(String name, String value) {
        return (name != null) && (name.length() > 0) && (value != null) && (value.length() > 0);
    }
}
