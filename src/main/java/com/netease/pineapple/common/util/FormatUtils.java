/*
 * Formatting helpers for display text: GBK byte length, HTML entity unescaping, relative times,
 * counts in units of ten thousand, and durations as mm:ss or hh:mm:ss.
 */
package com.netease.pineapple.common.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class FormatUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 获取字符串gbk格式的长度
     */
    public static int getGbkLength(String sub) {
        // Counts bytes, not chars: in GBK a CJK character takes two bytes and ASCII one, so "a中"
        // gives 3, and null gives 0.
        int result = 0;
        if (sub != null) {
            try {
                result = sub.getBytes("gbk").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 格式化网络文字
     */
    public static String toDisplayText(String text) {
        return TextUtils.isEmpty(text) ? "" : HtmlEntityDecoder.unescape(text);
    }


    /**
     * Uses the coarsest unit that fits. Over 7 days prints the date with formatString, then whole
     * days, then whole hours. Minutes are used only when delta/60000 exceeds 1, so 90 seconds
     * still counts as just now. A future time gives a negative delta and also lands in the last
     * case.
     */
    public static final String formatRelativeTime(String formatString, long time) {
        long now = System.currentTimeMillis();
        String timeStr;
        long delta = now - time;

        if (delta > 7 * 24 * 3600 * 1000) {
            timeStr = DateFormat.format(formatString, time).toString();
        } else {
            if (delta > 24 * 3600 * 1000) {
                timeStr = (delta / (24 * 3600 * 1000)) + LiveApplication.getInstance().getString(R.string.day2) + LiveApplication.getInstance().getString(R.string.before);
            } else if (delta > 3600 * 1000) {
                timeStr = (delta / (3600 * 1000)) + LiveApplication.getInstance().getString(R.string.hour) + LiveApplication.getInstance().getString(R.string.before);
            } else if (delta / (60 * 1000) > 1) {
                timeStr = (delta / (60 * 1000)) + LiveApplication.getInstance().getString(R.string.minute2) + LiveApplication.getInstance().getString(R.string.before);
            } else {
                timeStr = "刚刚";
            }
        }
        return timeStr;
    }


    /**
     * A count of 10000 or more becomes a ratio plus 万, e.g. "12345" gives "1.2万 " + suffix.
     * Smaller or non-numeric counts are returned as given, followed by a space and the suffix.
     */
    public static String formatCount(String count, String suffix) {
        if (TextUtils.isEmpty(count)) {
            return "";
        }
        try {
            long countLong = Long.parseLong(count);
            if (countLong >= 10000) {
                String s = formatRatio(countLong, 10000);
                return s + "万 " + suffix;
            }
        } catch (Exception e) {
        }
        return count + " " + suffix;
    }


    /**
     * Divides in float, rounds half-up to one decimal and drops a trailing ".0", e.g. 20000/10000
     * gives "2" and 15000/10000 gives "1.5". base 0 gives "".
     */
    public static String formatRatio(long part, long base) {
        if (base == 0)
            return "";
        BigDecimal bigDecimal = new BigDecimal(1f * part / base);
        String r = bigDecimal.setScale(1, RoundingMode.HALF_UP).toString();
        if (r.endsWith("0"))
            r = r.substring(0, r.indexOf("."));
        return r;
    }

    /**
     * duration is in seconds: 3725 gives 01:02:05, and 125 gives 02:05.
     */
    public static final String formatDuration(long duration) {
        long sec = duration;
        long min = sec / 60;
        long hour = min / 60;
        sec %= 60;
        min %= 60;
        String timeStr = hour > 0
                ? String.format(Locale.getDefault(), "%1$02d:%2$02d:%3$02d", hour, min, sec)
                : String.format(Locale.getDefault(), "%1$02d:%2$02d", min, sec);
        return timeStr;
    }
}
