/*
 * Decorates another Call2 so that each result is passed to callbackExecutor instead of running on
 * the thread that produced it. Platform's executor, for example, posts results to the main thread.
 * cancel and isCancelled go straight to the wrapped call.
 */
package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;

import java.util.concurrent.Executor;

/**
 * Delivers the results of the wrapped call through the given executor, e.g. on the main thread.
 */
public class ExecutorCall<T> implements Call2<T> {

    private final Executor callbackExecutor;
    private final Call2<T> delegate;

    public ExecutorCall(Executor callbackExecutor, Call2<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public void enqueue(final Callback2<T> callback) {
        // The wrapped call reports on its own thread, and each result then becomes a Runnable on
        // callbackExecutor. A cancel that arrives after the result was queued does not stop that
        // Runnable.
        delegate.enqueue(new Callback2<T>() {
            @Override
            public void onSuccess(final T result) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(final Failure failure) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(failure);
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }
}
