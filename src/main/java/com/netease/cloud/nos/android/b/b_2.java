package com.netease.cloud.nos.android.b;

/**
 * How an upload ended: the caller's param, the HTTP status (0 when no answer came) and the
 * answer's body.
 */
public class b_2 {

    private final Object param;
    private final int statusCode;
    private final String response;

    b_2(Object param, int statusCode, String response) {
        this.param = param;
        this.statusCode = statusCode;
        this.response = response;
    }
}
