package com.netease.mint.platform.data.event;

/**
 * No constructor or setter assigns label in this class.
 */
public class EventLabel {
    private String label;

    public String getLabel() {
        return label;
    }

    /**
     * The label is the path of the image file the event tells of.
     */
    public String getPath() {
        return label;
    }
}
