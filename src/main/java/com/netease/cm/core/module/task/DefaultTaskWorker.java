/*
 * Builds calls for Callables: newCall wraps each one in a TaskCall at NORMAL priority, then in an
 * ExecutorCall given the platform's default callback executor, and returns that outer call.
 */
package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ExecutorCall;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.http.weaver.Platform;

import java.util.concurrent.Callable;

public class DefaultTaskWorker implements TaskWorker {

    private <T> Call2<T> newCallWithPriority(Callable<T> callableToWrap, Priority priority) {
        TaskCall<T> call = new TaskCall<T>(callableToWrap, priority);
        return new ExecutorCall<T>(
                Platform.get().defaultCallbackExecutor(), call);
    }

    @Override
    public <T> Call2<T> newCall(Callable<T> callableToWrap) {
        return newCallWithPriority(callableToWrap, Priority.NORMAL);
    }
}
