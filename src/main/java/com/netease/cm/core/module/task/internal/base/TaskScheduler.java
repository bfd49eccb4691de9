package com.netease.cm.core.module.task.internal.base;

/**
 * Runs tasks, and drops those cancelled before they start.
 */
public interface TaskScheduler {

    void schedule(Task task);

    void cancel(Task task);
}
