/*
 * Turns raw numbers into short Chinese display strings. Seconds become minutes, or hours and
 * minutes. Counts become units of ten thousand with one decimal digit. Doubles are shown with two
 * decimal places.
 */
package com.netease.mint.platform.utils;

import java.text.DecimalFormat;

public class FormatUtils {
    public static String formatDuration(long seconds){

        String duration = "";
        if(seconds < 60){

            duration = "不足1分钟";
        }

        else if(seconds < 3600){

            duration = (int)(seconds / 60) + "分";
        }

        else {

            // Minutes are truncated. Example: 3725 seconds gives 1 hour, and 125/60 gives 2
            // minutes, so the result is "1小时2分".
            duration = (int)(seconds / 3600) + "小时";
            duration += (int)((seconds % 3600) / 60) + "分";
        }

        return duration;
    }
    public static String formatCount(long like){

        String count = "" + like;

        if(like < 10000){

            count =  "" + like;
        }

        else{

            // The value is truncated, not rounded. Example: 123456 gives 123 thousands, which
            // prints as "12.3万".
            long thousands = like / 1000;

            count = thousands / 10 + "." + thousands % 10 + "万";
        }

        return count;
    }

    public static String formatDecimal(double value) {
        String pattern = "0.0000";
        DecimalFormat format = new DecimalFormat(pattern);
        String format1 = format.format(value);
        // The value is first formatted to four decimals, then the last two characters are cut.
        // Example: 1.23456 becomes "1.2346" and then "1.23".
        return format1.substring(0,format1.length()-2);
    }
}
