package com.netease.pineapple.common.http;

/**
 * Both methods receive the request url, so one callback can serve several requests.
 */
public interface HttpCallback {
    void onFailure(String url, int code, String message);

    void onError(String url, int code, Throwable throwable, String postfix);
}
