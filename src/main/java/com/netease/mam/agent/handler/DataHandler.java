package com.netease.mam.agent.handler;

import java.util.Map;

/**
 * Sends a batch of records, with its headers, to the collector; throws when it isn't taken.
 */
public interface DataHandler {
    void handle(Map<String, String> headers, String data);
}
