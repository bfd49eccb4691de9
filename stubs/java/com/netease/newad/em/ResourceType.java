/*
 * Stand-in for the ad SDK's resource types (com.netease.newad.em), a plain ad stand-in.
 */
package com.netease.newad.em;

public enum ResourceType {
    IMAGE(1), VIDEO(2), GIF(3);

    private final int type;

    ResourceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
