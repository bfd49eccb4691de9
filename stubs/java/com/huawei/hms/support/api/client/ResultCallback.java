/*
 * Stand-in for the Huawei Mobile Services result callback (com.huawei.hms.support.api.client),
 * which isn't served.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
