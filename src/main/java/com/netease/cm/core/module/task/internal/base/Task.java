package com.netease.cm.core.module.task.internal.base;

/**
 * A unit of work run by the task pool; a higher priority runs first, then the lower id.
 */
public interface Task<Params> extends Runnable {

    long getId();

    int getPriority();

    void cancel();

    /**
     * Priority bounds, from lowest to highest.
     */
    interface Priority {
        int SHORT = 1;
        int VENTI = 4;
    }
}
