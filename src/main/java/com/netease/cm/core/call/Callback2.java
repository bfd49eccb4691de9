package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;

/**
 * Receives the result of a Call2: either onSuccess or onFailure is called, once.
 */
public interface Callback2<T> {

    void onSuccess(T result);

    void onFailure(Failure failure);
}
