/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, passing the ciphertext
 * around as uppercase hex. Both directions derive a 128-bit key from a seed string by seeding a
 * SHA1PRNG SecureRandom and giving it to a KeyGenerator. For decrypt to undo encrypt, a seed must
 * yield the same key in both calls. Any exception is caught and reported as a null result.
 */
package com.netease.mint.platform.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密类
 */
public class AesCipherUtil {

    /**
     * AES加密
     */
    public static String encrypt(String seed, String clearText) {
        byte[] result = null;
        try {
            byte[] rawKey = generateKey(seed.getBytes());
            // getBytes uses the platform default charset, and decrypt builds its String the same
            // way, so both sides must agree on that charset.
            result = encryptBytes(rawKey, clearText.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = null;
        if (result != null) {
            // Each ciphertext byte becomes two hex characters; for example, 16 bytes give 32
            // characters.
            ret = bytesToHex(result);
        }
        return ret;
    }

    /**
     * AES解密
     */
    public static String decrypt(String seed, String encrypted) {
        String plainStr = null;
        try {
            byte[] rawKey = generateKey(seed.getBytes());
            byte[] enc = hexToBytes(encrypted);
            byte[] result = decryptBytes(rawKey, enc);
            plainStr = new String(result);
        } catch (Exception e) {
        }
        // If the key, hex or cipher step throws, plainStr stays null and null is returned.
        return plainStr;
    }

    /**
     * 生成加密秘钥
     */
    private static byte[] generateKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // encryptBytes and decryptBytes build the same IV from a fresh block-size array, so the
        // two must keep doing so for decryption to match.
        IvParameterSpec ivspec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivspec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decryptBytes(byte[] raw, byte[] encrypted)
            throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivspec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }


    public static byte[] hexToBytes(String str) {

        // Two hex characters make one byte, and an odd trailing character is ignored. Example:
        // "0AFF" parses to 10 and 255, and the cast turns 255 into -1.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {

            bytes[i] = (byte) Integer
                    .valueOf(str.substring(2 * i, 2 * i + 2), 16).intValue();
        }
        return bytes;
    }

    public static String bytesToHex(byte[] data) {
        String hexpre = "";
        // A null array gives an empty string instead of an exception.
        if (data == null) {
            hexpre = "";
        } else {
            StringBuffer buf = new StringBuffer(data.length * 2);
            for (int i = 0; i < data.length; i++) {
                appendHex(buf, data[i]);
            }
            hexpre = buf.toString();
        }
        return hexpre;
    }

    private static void appendHex(StringBuffer sb, byte b) {
        String HEX = "0123456789ABCDEF";
        // The high nibble is masked after the shift so that negative bytes still index 0 to 15;
        // for example, byte -1 gives "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
