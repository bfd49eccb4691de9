/*
 * Wraps a Callable as a cancellable call that runs it through a Task from TaskFactory and reports
 * to a single Callback2. enqueue stores the callback and creates the task with a numeric priority.
 * The task body runs the Callable and reports an exception as a failure; otherwise onComplete
 * reports success. cancel stops the stored task, reports a cancelled failure and drops the
 * callable and callback, and the volatile cancelled and finished flags let it return early on
 * calls that are already settled.
 */
package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Callback2;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failures;
import com.netease.cm.core.module.task.internal.TaskBody;
import com.netease.cm.core.module.task.internal.TaskFactory;
import com.netease.cm.core.module.task.internal.base.Task;
import com.netease.cm.core.module.task.internal.base.TaskException;

import java.util.concurrent.Callable;

public class TaskCall<T> implements Call2<T> {

    private Callable<T> callable;
    private Callback2<T> callback;
    private volatile boolean cancelled;
    private volatile boolean finished;
    private Priority priority;
    private Task task;

    public TaskCall(Callable<T> callable, Priority priority) {
        this.callable = callable;
        this.priority = priority;
    }

    @Override
    public void enqueue(Callback2<T> callback) {
        try {
            // A call cancelled before enqueue fails at once and creates no task.
            if (cancelled) {
                callback.onFailure(Failures.cancelled());
                return;
            }
            this.callback = callback;
            task = TaskFactory.create(new TaskBody<T>() {
                private boolean failed;

                @Override
                public T execute() {
                    T result = null;
                    try {
                        result = callable.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // callback is read from the field at this point, so once cancel has nulled
                        // it nothing more is reported.
                        if (callback != null) {
                            callback.onFailure(Failures.fromThrowable(e));
                        }
                        failed = true;
                    }
                    return result;
                }

                @Override
                public void onComplete(T result) {
                    // failed keeps a thrown exception from also producing onSuccess with a null
                    // result.
                    if (!failed && callback != null) {
                        callback.onSuccess(result);
                    }
                    finished = true;
                }

            }, toTaskPriority(priority));
        } catch (TaskException e) {
            e.printStackTrace();
            callback.onFailure(Failures.fromThrowable(e));
            finished = true;
        }
    }

    @Override
    public void cancel() {
        if (cancelled || finished) {
            return;
        }
        cancelled = true;
        Task t;
        synchronized (this) {
            t = task;
        }
        if (t != null) {
            t.cancel();
        }
        if (callback != null) {
            callback.onFailure(Failures.cancelled());
        }
        callable = null;
        callback = null;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    // task priority levels: 1 low, 2 normal, 3 high, 4 immediate
    private int toTaskPriority(Priority priority) {
        // Null or unknown priorities give 2; for example HIGH gives 3.
        int p = 2;
        if (priority == Priority.LOW) {
            p = 1;
        } else if (priority == Priority.NORMAL) {
            p = 2;
        } else if (priority == Priority.HIGH) {
            p = 3;
        } else if (priority == Priority.IMMEDIATE) {
            p = 4;
        }
        return p;
    }
}
