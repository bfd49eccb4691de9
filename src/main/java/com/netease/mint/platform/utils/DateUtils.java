/*
 * Turns a millisecond timestamp into display text relative to the device's current day. Each
 * method builds two Calendars, one for now and one for the target, and counts calendar days
 * between them by subtracting DAY_OF_YEAR and adding or removing the lengths of the years in
 * between. formatTimeOfDay yields a clock time, dayDiffCode a numeric bucket and dayLabel a
 * Chinese day label. The methods share no state, and each catches its own exceptions.
 */
package com.netease.mint.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Returns the target's time as "HH:mm" in the default time zone. For today and later days the
     * leading zero of the hour is dropped, so 09:05 becomes "9:05", while earlier days keep the
     * zero-padded form. Any exception yields "".
     */
    public static String formatTimeOfDay(long time) {
        String str = "";
        try {
            Calendar era = Calendar.getInstance();// 当前日期
            Calendar future = Calendar.getInstance();// 目标日期

            future.setTimeInMillis(time);
            era.setTime(new Date());
            // w is a signed difference in calendar days, not in 24-hour spans: 23:59 today and
            // 00:01 tomorrow give w = 1.
            int w = future.get(Calendar.DAY_OF_YEAR) - era.get(Calendar.DAY_OF_YEAR);
            int eraYear = era.get(Calendar.YEAR);// 今年
            int futureYear = future.get(Calendar.YEAR);// 目标年
            // DAY_OF_YEAR restarts each year, so the length of every year from this year up to the
            // target's year is added. For example, today is day 365 of 2023 and the target is day
            // 1 of 2024: 1 - 365 + 365 = 1. The first loop runs only when the target year is later;
            // the second subtracts the years from the target's year up to this one when it is earlier.
            if (eraYear != futureYear) {
                for (int i = eraYear; i < futureYear; i++) {
                    if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)// 判断是否为闰年
                        w += 366;
                    else
                        w += 365;
                }
                for (int i = futureYear; i < eraYear; i++) {
                    if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)// 判断是否为闰年
                        w -= 366;
                    else
                        w -= 365;
                }
            }

            Date date = future.getTime();
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            String pattern = "";
            pattern = df.format(date);
            str = pattern;

            if (w >= 0) {
                // Only the first character is stripped, so "00:30" becomes "0:30".
                if (pattern.startsWith("0")) {
                    str = pattern.substring(1);
                } else {
                    str = pattern;
                }
            }
            else if (w > 1) {
                str = null;
            }

        } catch (Exception e) {
            str = "";
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Buckets the target by calendar days: 100 for today, 200 for tomorrow, 300 for any later day
     * and 400 for instants already past. A failure while computing returns 300.
     */
    public static int dayDiffCode(long time) {
        // Any instant before now, even one earlier today, gets 400 here before the day count is
        // made.
        if (time < System.currentTimeMillis()) {
            return 400;
        } else {
            int code = 400;
            try {
                Calendar era = Calendar.getInstance();// 当前日期
                Calendar future = Calendar.getInstance();// 目标日期

                future.setTimeInMillis(time);
                era.setTime(new Date());
                int w = future.get(Calendar.DAY_OF_YEAR) - era.get(Calendar.DAY_OF_YEAR);
                int eraYear = era.get(Calendar.YEAR);// 今年
                int futureYear = future.get(Calendar.YEAR);// 目标年
                // Past instants returned above, so the target year cannot be earlier than this
                // year and only the forward loop is needed.
                if (eraYear != futureYear) {
                    for (int i = eraYear; i < futureYear; i++) {
                        if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)// 判断是否为闰年
                            w += 366;
                        else
                            w += 365;
                    }
                }

                /** "今天" **/
                if (w == 0) {
                    code = 100;
                }
                /** "明天" **/
                else if (w == 1) {
                    code = 200;
                }
                else if (w > 1) {
                    code = 300;
                }
                /** "过期" **/
                else {
                    code = 400;
                }
            } catch (Exception e) {
                // Exceptions fall into the later-day bucket rather than the expired one.
                code = 300;
                e.printStackTrace();
            }
            return code;
        }
    }

    /**
     * Labels a future instant as today, tomorrow, the day after, or a month-and-day string.
     * Instants before now and failures return the default "时间". The "过期" branch is reached only if
     * w comes out negative.
     */
    public static String dayLabel(long time) {
        String str = "时间";
        if (time < System.currentTimeMillis()) {
            return str;
        } else {
            try {
                Calendar era = Calendar.getInstance();// 当前日期
                Calendar future = Calendar.getInstance();// 目标日期

                future.setTimeInMillis(time);
                era.setTime(new Date());
                int w = future.get(Calendar.DAY_OF_YEAR) - era.get(Calendar.DAY_OF_YEAR);
                int eraYear = era.get(Calendar.YEAR);// 今年
                int futureYear = future.get(Calendar.YEAR);// 目标年
                if (eraYear != futureYear) {
                    for (int i = eraYear; i < futureYear; i++) {
                        if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)// 判断是否为闰年
                            w += 366;
                        else
                            w += 365;
                    }
                }
                // Calendar.MONTH is zero-based, hence the +1. DATE is the day of the month and is
                // not zero-padded, so MONTH 2 with DATE 7 prints as "3月7日".
                int month = future.get(Calendar.MONTH) + 1;// 获得月
                int day = future.get(Calendar.DATE);// 获得日

                /** "今天" **/
                if (w == 0) {
                    str = "今天";
                }
                /** "明天" **/
                else if (w == 1) {
                    str = "明天";
                }
                /** "后天" **/
                else if (w == 2) {
                    str = "后天";
                }
                /** month月day日 **/
                else if (w > 2) {
                    str = month + "月" + day + "日";
                }
                /** "过期" **/
                else {
                    str = "过期";
                }
            } catch (Exception e) {
                str = "时间";
                e.printStackTrace();
            }
            return str;
        }
    }
}
