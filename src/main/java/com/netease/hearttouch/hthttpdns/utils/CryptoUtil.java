/*
 * Converts text to and from the form exchanged with the HttpDNS server. encrypt and decrypt both
 * read HTHttpDNS's encrypt type on every call, so a change of type applies to the very next call.
 * Both build a new Cipher through cipher(), so no cipher state carries over between calls or
 * threads. Any failure inside, from a bad key to malformed input, reaches the caller as
 * CryptoException.
 */
package com.netease.hearttouch.hthttpdns.utils;

import android.util.Base64;

import com.netease.hearttouch.hthttpdns.HTHttpDNS;
import com.netease.hearttouch.hthttpdns.model.EncryptType;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * With EncryptType.AES, AES/CBC under the key and iv given to HTHttpDNS.initAES, as Base64 text;
 * with NONE the text stays as it is.
 */
public class CryptoUtil {
    private static final CryptoUtil INSTANCE = new CryptoUtil();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static class CryptoException extends Exception {
        CryptoException(Throwable cause) {
            super(cause);
        }
    }

    public static CryptoUtil getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) throws CryptoException {
        if (HTHttpDNS.getEncryptType() != EncryptType.AES) {
            return text;
        }
        try {
            // PKCS5 pads the UTF-8 bytes to the next multiple of 16 before encryption: a 20-byte
            // text becomes 32 bytes of ciphertext, which Base64 NO_WRAP turns into 44 characters
            // with no line breaks.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Everything thrown in the try ends here, including a NullPointerException from a null
            // text or a null key or iv.
            throw new CryptoException(e);
        }
    }

    public String decrypt(String text) throws CryptoException {
        if (HTHttpDNS.getEncryptType() != EncryptType.AES) {
            return text;
        }
        try {
            // Input that isn't Base64, or whose decoded length isn't a multiple of 16, makes
            // doFinal throw, which becomes CryptoException.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private Cipher cipher(int mode) throws Exception {
        HTHttpDNS dns = HTHttpDNS.getInstance();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 bytes must number 16, 24 or 32, and the iv's exactly 16, or init throws.
        cipher.init(mode, new SecretKeySpec(dns.getAesKey().getBytes(UTF8), "AES"),
                new IvParameterSpec(dns.getAesIv().getBytes(UTF8)));
        return cipher;
    }
}
