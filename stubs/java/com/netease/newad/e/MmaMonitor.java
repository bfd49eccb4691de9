/*
 * Stand-in for the ad SDK's MMA monitor (com.netease.newad.e), a plain ad stand-in (see
 * BaseMonitor).
 */
package com.netease.newad.e;

public class MmaMonitor {

    public static void onClick(String url) {
        new BaseMonitor().report(url);
    }

    public static void onExpose(String url) {
        new BaseMonitor().report(url);
    }
}
