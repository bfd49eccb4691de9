package com.netease.cm.core.module.task.internal.base;

/**
 * A task could not be created or run.
 */
public class TaskException extends Exception {

    public TaskException(String message) {
        super(message);
    }
}
