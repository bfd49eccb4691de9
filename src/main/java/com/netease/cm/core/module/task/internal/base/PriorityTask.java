package com.netease.cm.core.module.task.internal.base;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task with a priority, run on the TaskExecutor pool: runInBackground, then onComplete with its
 * result, on the pool thread. Once cancelled it does not start, and a result that comes after the
 * cancel goes to onCancelled instead.
 */
public abstract class PriorityTask<Params, Progress, Result> extends ProgressTask<Params, Progress, Result> {

    private static final AtomicLong ids = new AtomicLong();

    private final long id = ids.incrementAndGet();
    private int priority = Priority.SHORT;
    private volatile boolean cancelled;
    private Params[] params;

    public PriorityTask<Params, Progress, Result> setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @SafeVarargs
    public final Task<Params> execute(Params... params) {
        this.params = params;
        onPrepare();
        TaskExecutor.getInstance().schedule(this);
        return this;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        Result result = runInBackground(params);
        if (cancelled) {
            onCancelled(result);
        } else {
            onComplete(result);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        TaskExecutor.getInstance().cancel(this);
        onCancel();
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected void onCancelled(Result result) {
    }

    @Override
    protected void onProgress(Progress... progress) {
    }
}
