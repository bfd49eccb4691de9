/*
 * Abstract base task whose run does nothing; subclasses supply the background work and the
 * prepare, progress, completion and cancel callbacks, with Params, Progress and Result typing
 * their arguments.
 */
package com.netease.cm.core.module.task.internal.base;

/**
 * Progress task.
 */
public abstract class ProgressTask<Params, Progress, Result> implements Task<Params> {

    @Override
    public void run() {
    }

    protected abstract Result runInBackground(Params... params);

    protected abstract void onPrepare();

    protected abstract void onComplete(Result result);

    protected abstract void onCancel();

    protected abstract void onCancelled(Result result);

    protected abstract void onProgress(Progress... progress);
}
