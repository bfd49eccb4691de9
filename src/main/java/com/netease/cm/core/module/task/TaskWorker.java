package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call2;

import java.util.concurrent.Callable;

/**
 * Wraps a Callable in a call that runs it on the task pool when enqueued.
 */
public interface TaskWorker {

    <T> Call2<T> newCall(Callable<T> callable);
}
