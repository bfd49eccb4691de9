package com.netease.pineapple.common.util;

import android.util.Base64;

import com.netease.pineapple.common.log.Logger;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding, zero IV) for the values the app stores or sends encrypted. A text key
 * is turned into a 128-bit AES key by MD5; texts travel as Base64.
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Encrypts the text's UTF-8 bytes and returns them as Base64, or null on failure.
     */
    public static String encrypt(String key, String text) {
        try {
            byte[] data = crypt(Cipher.ENCRYPT_MODE, keyBytes(key), text.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Reverses encrypt; null when the text isn't something encrypt made with this key.
     */
    public static String decrypt(String key, String encrypted) {
        byte[] data = decrypt(decode(encrypted), keyBytes(key));
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts with a raw AES key (16, 24 or 32 bytes); null on failure.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            return crypt(Cipher.DECRYPT_MODE, key, data);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Base64 text to bytes; null when it isn't Base64.
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] keyBytes(String key) {
        try {
            return MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] crypt(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(data);
    }
}
