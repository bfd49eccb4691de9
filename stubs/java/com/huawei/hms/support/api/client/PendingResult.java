/*
 * Stand-in for the Huawei Mobile Services pending result (com.huawei.hms.support.api.client),
 * which isn't served: the stand-in's results are ready at once.
 */
package com.huawei.hms.support.api.client;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
