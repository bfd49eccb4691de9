package com.netease.galaxy.request;

import java.util.Map;

/**
 * An answered request: the status code, the body read as text and the headers.
 */
public class HttpResponse {
    public final int code;
    public final String content;
    public final Map<String, String> headers;

    public HttpResponse(int code, String content, Map<String, String> headers) {
        this.code = code;
        this.content = content;
        this.headers = headers;
    }
}
