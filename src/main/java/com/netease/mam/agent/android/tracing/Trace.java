package com.netease.mam.agent.android.tracing;

/**
 * One traced run of a method (TraceMachine): its signature and class, when it was entered and
 * left, and the UUID of the view it ran for, which the traces nested in it share.
 */
public class Trace {

    /** A trace that finished while the agent wasn't running, handed on with this one. */
    public Trace previousTrace;

    private final String uuID;
    private final String typeName;
    private final String signature;
    private final long entryTimestamp = System.currentTimeMillis();
    private long exitTimestamp;

    Trace(String uuID, String typeName, String signature) {
        this.uuID = uuID;
        this.typeName = typeName;
        this.signature = signature;
    }

    void exit() {
        exitTimestamp = System.currentTimeMillis();
    }

    public String getUuID() {
        return uuID;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSignature() {
        return signature;
    }

    public long getEntryTimestamp() {
        return entryTimestamp;
    }

    public long getExitTimestamp() {
        return exitTimestamp;
    }
}
