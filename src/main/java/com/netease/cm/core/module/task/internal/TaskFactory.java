/*
 * Wraps a TaskBody in an anonymous PriorityTask whose background step calls execute and whose
 * completion step hands that result to onComplete. The task is given its priority and started
 * before it is returned.
 */
package com.netease.cm.core.module.task.internal;

import com.netease.cm.core.module.task.internal.base.PriorityTask;
import com.netease.cm.core.module.task.internal.base.Task;
import com.netease.cm.core.module.task.internal.base.TaskException;

/**
 * Task Factory.
 */
@Deprecated
public class TaskFactory {
    /**
     * Create a Task.
     */
    public static Task create(final TaskBody taskBody, int priority) throws TaskException {
        // Both bounds are inclusive; a value outside them throws before any task is built.
        if (priority < Task.Priority.SHORT || priority > Task.Priority.VENTI) {
            throw new TaskException("Runnable Priority Value from SHORT to VENTI");
        }
        return new PriorityTask<Object, Long, Object>() {
            @Override
            protected Object runInBackground(Object... params) {
                return taskBody.execute();
            }

            @Override
            protected void onComplete(Object result) {
                taskBody.onComplete(result);
            }
        }.setPriority(priority).execute();
    }
}
