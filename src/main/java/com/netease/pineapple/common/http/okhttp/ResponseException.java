/*
 * Carries an HTTP error's status code and error body, both as public fields and folded into the
 * exception message.
 */
package com.netease.pineapple.common.http.okhttp;

import java.io.IOException;

public class ResponseException extends IOException {

    public int code;
    public String errorContent;

    public ResponseException(int code, String errorContent) {
        super("ResponseException code:" + code + ", errorContent:" + errorContent);
        this.code = code;
        this.errorContent = errorContent;
    }
}
