/*
 * Task worker module that starts from a TaskConfig built with the builder's defaults and creates a
 * DefaultTaskWorker without reading that config's contents. getWorker ignores its scope, and both
 * getWorker and newCall delegate to worker().
 */
package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.module.WorkerModule;
import com.netease.cm.core.lifecycle.ComponentScope;

import java.util.concurrent.Callable;

public class TaskModule extends WorkerModule implements TaskWorker {

    @Override
    protected Object setupWorker(Object config) {
        return createWorker((TaskConfig) config);
    }

    @Override
    protected Object returnWorker(ComponentScope scope) {
        return getWorker(scope);
    }

    public TaskModule(String moudleTag) {
        super(moudleTag, new TaskConfig.TaskConfigBuilder().build());
    }

    protected TaskWorker getWorker(ComponentScope scope) {
        return (TaskWorker) worker();
    }

    protected TaskWorker createWorker(TaskConfig config) {
        return new DefaultTaskWorker();
    }

    @Override
    public <T> Call2<T> newCall(Callable<T> handle) {
        return ((TaskWorker) worker()).newCall(handle);
    }
}
