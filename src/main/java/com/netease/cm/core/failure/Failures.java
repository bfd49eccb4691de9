/*
 * Static factories for Failure objects: a fixed-message failure flagged as a cancel, one wrapping
 * a throwable, an HttpFailure carrying status code and response body, and a PlayerFailure tagged
 * with a numeric type.
 */
package com.netease.cm.core.failure;

import okhttp3.ResponseBody;

public class Failures {

    public static Failure cancelled() {
        Failure failure = new Failure("This action has been cancelled");
        failure.causedByCancel();
        return failure;
    }

    public static Failure fromThrowable(Throwable throwable) {
        return new Failure(throwable);
    }

    public static HttpFailure fromHttp(int statusCode, ResponseBody responseBody) {
        return new HttpFailure(statusCode, responseBody);
    }

    public static PlayerFailure fromPlayer(int type, String msg) {
        PlayerFailure failure = new PlayerFailure(msg);
        failure.setType(type);
        return failure;
    }
}
