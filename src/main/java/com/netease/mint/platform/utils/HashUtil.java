package com.netease.mint.platform.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    private static final ThreadLocal<MessageDigest> md5Digest =
            new ThreadLocal<MessageDigest>() {
                @Override protected MessageDigest initialValue() {
                    return createMd5Digest();
                }

                protected synchronized MessageDigest createMd5Digest() {
                    try {
                        return MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
    public static long hashStringToLong(String value) {
        byte[] bytes = toUtf8Bytes(value);
        return hashBytesToLong(bytes, 0, bytes.length);
    }
    public static long hashBytesToLong(byte[] bytes, int start, int end) {
        byte[] digest = digestBytes(bytes, start, end);
        long h = 0;
        h |= (long) digest[0] << 56;
        h |= /*unsigned*/(long) (digest[1] & 0xFF) << 48;
        h |= /*unsigned*/(long) (digest[2] & 0xFF) << 40;
        h |= /*unsigned*/(long) (digest[3] & 0xFF) << 32;
        h |= /*unsigned*/(long) (digest[4] & 0xFF) << 24;
        h |= /*unsigned*/(long) (digest[5] & 0xFF) << 16;
        h |= /*unsigned*/(long) (digest[6] & 0xFF) << 8;
        h |= /*unsigned*/(long) (digest[7] & 0xFF);
        return h;
    }

    public static byte[] digestBytes(byte[] bytes, int start, int end) {
        MessageDigest messageDigest = md5Digest.get();
        messageDigest.update(bytes, start, end);
        return messageDigest.digest();
    }

    public static byte[] toUtf8Bytes(String s) {
        int length = s.length();
        int utf8Length = 0;
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            if (c >= '\u0000' && c <= '\u007F') {  // 1-byte
                utf8Length++;
            } else if (c > '\u07FF') {  // 3-bytes
                utf8Length += 3;
            } else {  // 2-bytes
                utf8Length += 2;
            }
        }
        byte[] bytes = new byte[utf8Length];
        writeUtf8(s, bytes, 0);
        return bytes;
    }
    private static int writeUtf8(String s, byte[] out, int start) {
        final int begin = start;
        int i = 0;
        int n = s.length();
        for (; i < n; i++) {
            char c = s.charAt(i);
            if (!(c >= '\u0000' && c <= '\u007F')) break;
            out[start++] = (byte) c;
        }
        while (true) {
            if (i < n) {
                char c = s.charAt(i);
                //  0x0000-0x007F
                if (c >= '\u0000' && c <= '\u007F') {
                    out[start++] = (byte) c;
                } else if (c > '\u07FF') {
                    // 0x0800-0xFFFF - 3 bytes
                    out[start++] = (byte) (0xE0 | c >> 12 & 0x0F);
                    out[start++] = (byte) (0x80 | c >> 6 & 0x3F);
                    out[start++] = (byte) (0x80 | c >> 0 & 0x3F);
                } else {
                    // 0x0080-0x07FF - 2 bytes
                    out[start++] = (byte) (0xC0 | c >> 6 & 0x1F);
                    out[start++] = (byte) (0x80 | c >> 0 & 0x3F);
                }

                i++;
                continue;
            }
            break;
        }

        // number of bytes written
        return start - begin;
    }
}
