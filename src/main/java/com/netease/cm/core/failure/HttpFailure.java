/*
 * A Failure that keeps an HTTP status code and the okhttp ResponseBody, with the code in the
 * message: a 404 gives "HttpFailure ---- statusCode: 404".
 */
package com.netease.cm.core.failure;

import okhttp3.ResponseBody;

public class HttpFailure extends Failure {

    private int statusCode;
    private ResponseBody body;

    HttpFailure(int statusCode, ResponseBody body) {
        super("HttpFailure ---- statusCode: " + statusCode);
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getCode() {
        return statusCode;
    }

    public ResponseBody getBody() {
        return body;
    }
}
