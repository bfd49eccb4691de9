/*
 * Stand-in for the ad SDK's ad sources (com.netease.newad.em), a plain ad stand-in: served (SSP,
 * 5) or cached (100).
 */
package com.netease.newad.em;

public enum AdFrom {
    SSP(5), CACHE(100);

    private final int from;

    AdFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
