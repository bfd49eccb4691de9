package com.netease.cm.core.module.task.internal;

/**
 * The work of a task: execute runs on a pool thread, and its result is then handed to onComplete.
 */
public interface TaskBody<T> {

    T execute();

    void onComplete(T result);
}
