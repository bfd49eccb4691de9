package com.netease.mint.platform.data.event;

/**
 * No constructor or setter assigns label in this class.
 */
public class EventLabel {
    private String label;

    public String getLabel() {
        return label;
    }
}
