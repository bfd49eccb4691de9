/*
 * Empty configuration for the event module, created only through its Builder.
 */
package com.netease.cm.core.module.event;

public class EventConfig {

    private EventConfig() {
    }

    public static class Builder {

        public EventConfig build() {
            EventConfig config = new EventConfig();
            return config;
        }
    }
}
