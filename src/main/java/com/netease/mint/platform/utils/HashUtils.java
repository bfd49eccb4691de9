/*
 * Hashes strings with MD5 into lowercase hex. One variant first concatenates three strings and
 * drops the characters at indexes that isPrime accepts before hashing.
 */
package com.netease.mint.platform.utils;

import java.security.MessageDigest;

public class HashUtils {
    /**
     * Each digest byte becomes two hex digits: -1 is shifted to 255 and gives "ff", and 10 is
     * padded to "0a", so the result has 32 characters. If hashing fails, the input comes back
     * unchanged. Bytes come from the default charset.
     */
    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte b[] = md.digest();
            StringBuffer s = new StringBuffer("");
            for (int i = 0; i < b.length; i++) {
                int j = b[i];
                if (j < 0)
                    j += 256;
                if (j < 16)
                    s.append("0");
                s.append(Integer.toHexString(j));
            }
            return s.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static String md5WithPrimeIndexesRemoved(String param1, String param2, String param3) {
        StringBuilder tmpBuilder = new StringBuilder();
        String tmp = param1 + param2 + param3;
        int tmpLen = tmp.length();
        // For the concatenation "abcdefghij", indexes 1, 3, 5 and 7 are dropped and "acegij" is
        // hashed.
        for (int i=0; i < tmpLen; i++) {
            if (!isPrime(i)) {
                tmpBuilder.append(tmp.charAt(i));
            }
        }

        return md5(tmpBuilder.toString());
    }

    private static boolean isPrime(int value) {
        boolean result = false;

        // Even values are never accepted. An odd value is accepted when no odd divisor from 3 up
        // to its square root divides it, so 9 is rejected and 7 accepted.
        if (value%2 != 0) {
            int sqr = (int)Math.sqrt(value);
            for (int i=3; i <= sqr; i+=2) {
                if (value%i == 0) {
                    return result;
                }
            }

            result = true;
        }

        return result;
    }
}
