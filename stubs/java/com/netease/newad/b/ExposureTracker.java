/*
 * Stand-in for the ad SDK's exposure tracker (com.netease.newad.b), a plain ad stand-in: holds
 * the ad's exposure parameters; a() is the area they ask to be seen (rate_y, rate_x, rate_width,
 * rate_height of the first map, in percent), or null without parameters.
 */
package com.netease.newad.b;

import com.netease.newad.b.e.a_2;

import java.util.Map;

public class ExposureTracker {

    private final Map<String, String>[] params;

    public ExposureTracker(Map<String, String>[] params) {
        this.params = params;
    }

    public a_2 a() {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        return new a_2(rate("rate_y", 0), rate("rate_x", 0), rate("rate_width", 100), rate("rate_height", 100));
    }

    private double rate(String key, double fallback) {
        try {
            return Double.parseDouble(params[0].get(key)) / 100;
        } catch (Exception e) {
            return fallback / 100;
        }
    }
}
