package com.netease.cm.core.failure;

/**
 * Why a call, load or playback did not succeed; see Failures for the kinds.
 */
public class Failure extends Exception {

    private boolean cancelled;

    public Failure(String message) {
        super(message);
    }

    public Failure(Throwable cause) {
        super(cause);
    }

    /**
     * Marks this failure as the result of a cancel rather than an error.
     */
    public void causedByCancel() {
        cancelled = true;
    }
}
