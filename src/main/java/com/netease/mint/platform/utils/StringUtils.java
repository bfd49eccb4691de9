/*
 * String helpers: full-width text is normalised to ASCII forms, blank checks treat null as blank,
 * a random 16-digit numeric ID is generated, and a test checks for strings made only of '0'
 * characters.
 */
package com.netease.mint.platform.utils;

import java.util.UUID;
import java.util.regex.Pattern;

public class StringUtils {

    public static String normalizeText(String str) {

        char[] chr = str.toCharArray();
        for (int i = 0; i < chr.length; i ++) {

            // U+3000 becomes an ASCII space. Characters from U+FF01 to U+FF5E move down by 0xFEE0
            // onto 0x21 to 0x7E. Example: 'Ａ' (U+FF21) becomes 'A' (U+0041).
            if (chr[i] == 0x3000) {

                chr[i] = ' ';
            }
            else if (chr[i] > 0xFF00 && chr[i] < 0xFF5f) {

                chr[i] = (char) (chr[i] - 0xFEE0);
            }
        }

        str = new String(chr);
        // Once the character shift is done, 【 and 】 become [ and ], 『 and 』 are removed, and
        // whitespace is trimmed from both ends.
        str = str.replaceAll("【", "[");
        str = str.replaceAll("】", "]");
        str = str.replaceAll("！", "!");
        str = Pattern.compile("[『』]").matcher(str).replaceAll("");
        str = str.trim();

        return str;
    }

    /**
     * 是否有空白字符串
     * @param str 进行检测的字符串
     * @return 存在空白是返回true
     */
    public static boolean isBlank(String str) {

        return (str == null) || (str.trim().length() == 0);
    }

    /**
     * 判断字符是否不为空
     * @param str 进行检测的字符串
     * @return 存在不为空的字符串的时候返回true
     */
    public static boolean isNotBlank(String str) {

        return (str != null) && (str.trim().length() != 0);
    }

    public static String generateRandomId() {

        int value = UUID.randomUUID().toString().hashCode();
        value = value < 0 ? -value : value;
        // The non-negative hash is zero-padded to 15 digits after a leading "1". Example: 42 gives
        // "1000000000000042".
        return "1" + String.format("%015d", value);
    }

    public static boolean isAllZero(String str) {

        boolean ret = false;
        // Null or blank input gives false. Otherwise every character must be '0', so " 00" is
        // false.
        if (!isBlank(str)) {

            ret = true;
            for (int i = 0; i < str.length(); i ++) {

                if (!"0".equals(String.valueOf(str.charAt(i)))) {

                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }
}
