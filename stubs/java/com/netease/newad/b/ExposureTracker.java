/*
 * Stand-in for the ad SDK's exposure tracker (com.netease.newad.b), a plain ad stand-in: holds
 * the ad's exposure parameters.
 */
package com.netease.newad.b;

import java.util.Map;

public class ExposureTracker {

    private final Map<String, String>[] params;

    public ExposureTracker(Map<String, String>[] params) {
        this.params = params;
    }
}
