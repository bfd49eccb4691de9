package com.netease.cm.core.call;

/**
 * An asynchronous call whose result reaches a Callback2. It runs once and can be cancelled.
 */
public interface Call2<T> {

    void enqueue(Callback2<T> callback);

    void cancel();

    boolean isCancelled();
}
