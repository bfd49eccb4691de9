/*
 * Stand-in for the ad SDK's third-party monitors (com.netease.newad.e), a plain ad stand-in: a
 * report is a GET of the monitor's url, off the main thread.
 */
package com.netease.newad.e;

import com.netease.newad.i.AdLog;

import java.net.HttpURLConnection;
import java.net.URL;

public class BaseMonitor {

    public void report(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    AdLog.logException("monitor report failed: " + url, e);
                }
            }
        }).start();
    }
}
