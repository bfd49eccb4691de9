/*
 * Forwards an event id and its parameters to a statistics logging call.
 */
package com.netease.mint.platform.utils;

import java.util.Map;

/**
 * Statistics
 */
public class GalaxyLogger {

    public static void logEvent(String eventId, Map<String, Object> eventParams) {
        com.netease.galaxy.i.a(eventId,eventParams);
    }
}
