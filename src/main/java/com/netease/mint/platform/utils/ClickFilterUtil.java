/*
 * Debounces input with two static timestamps: button clicks use a 500 ms window and screen taps an
 * 800 ms window.
 */
package com.netease.mint.platform.utils;

public class ClickFilterUtil {
    private static long lastClickTime = 0;
    private static long lastTapTime = 0;

    /**
     * 按钮连续点击限制
     *
     * @return
     */
    public synchronized static boolean isRepeatClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // The window is inclusive and the time is stored on both paths, so clicks at 0, 300 and
        // 700 ms are all blocked after the first.
        if (timeD <= 500) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 连续点击屏幕
     *
     * @return
     */
    public static boolean isQuickTap() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastTapTime;
        // The time is stored only when a tap passes, so the window counts from the last accepted
        // tap.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastTapTime = currentTime;
        return false;
    }
}
