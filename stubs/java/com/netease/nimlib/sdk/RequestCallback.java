/*
 * Stand-in for the IM SDK's request callback (com.netease.nimlib), which isn't served.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);
}
