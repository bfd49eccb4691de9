package com.netease.mam.agent.debug;

/**
 * A report of the agent about itself (a dropped record, a failed upload or lookup), stored as a
 * log record and sent to the collector's log path: its kind and its text.
 */
public class DebugData {

    private final String debugType;
    private final String debugData;

    public DebugData(String debugType, String debugData) {
        this.debugType = debugType;
        this.debugData = debugData;
    }

    public String getDebugType() {
        return debugType;
    }

    public String getDebugData() {
        return debugData;
    }
}
