package com.netease.pineapple.common.http;

/**
 * Both methods receive the request url, so one callback can serve several requests. onResponse
 * receives the body of an answered request (HttpManager passes code 200); onError a failed one.
 */
public interface HttpCallback {
    void onResponse(String url, int code, String message);

    void onError(String url, int code, Throwable throwable, String postfix);
}
