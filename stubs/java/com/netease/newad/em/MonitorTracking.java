/*
 * Stand-in for the ad SDK's monitor tracking modes (com.netease.newad.em), a plain ad stand-in.
 */
package com.netease.newad.em;

public enum MonitorTracking {
    NONE(0), ALL(1);

    private final int type;

    MonitorTracking(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
