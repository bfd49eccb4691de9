/*
 * Stand-in for the HY push service's event handler (com.netease.pushservice.event), which isn't
 * served.
 */
package com.netease.pushservice.event;

public interface EventHandler {
    void processEvent(Event event);
}
