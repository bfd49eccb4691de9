package com.netease.galaxy.request;

/**
 * Makes the requester that sends a request over HTTP.
 */
public class RequestExecutor {
    public Requester create(RequestParams2 params) {
        return new HttpRequest(params);
    }
}
