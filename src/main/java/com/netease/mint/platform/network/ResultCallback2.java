package com.netease.mint.platform.network;

/**
 * Error codes mix HTTP statuses, envelope codes and the local 404 and 408 failure codes.
 */
public interface ResultCallback2<T> {
    /**
     * Called when response is received successfully.
     */
    public void onSuccess(final T response);

    /**
     * Called when is request is not successful.
     */
    public void onError(String msg, int code);

}
