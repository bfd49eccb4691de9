package com.netease.galaxy.request.base;

import com.netease.galaxy.request.RequestParams2;

/**
 * Uploads one batch of events; the result tells whether the analytics host took it (HTTP 200).
 */
public class EventUploadRequester extends AbstractRequester<Boolean> {
    private final RequestParams2 params;

    public EventUploadRequester(RequestParams2 params) {
        this.params = params;
    }

    @Override
    RequestParams2 createParams() {
        return params;
    }

    @Override
    Boolean defaultResult() {
        return false;
    }

    @Override
    Boolean parseResponse(int status, String content) {
        return status == 200;
    }
}
