/*
 * Stand-in for the HY push service's event (com.netease.pushservice.event), which isn't served.
 */
package com.netease.pushservice.event;

public class Event {

    private final EventType type;
    private final boolean success;

    public Event(EventType type, boolean success) {
        this.type = type;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
