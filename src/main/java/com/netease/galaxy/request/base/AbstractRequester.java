/*
 * Runs one request-and-parse step: subclasses supply the params, a fallback result and a parser,
 * and run ties them together.
 */
package com.netease.galaxy.request.base;

import com.netease.cm.core.log.Logger;
import com.netease.galaxy.request.HttpResponse;
import com.netease.galaxy.request.RequestExecutor;
import com.netease.galaxy.request.RequestParams2;

/**
 * @param <T> result type of the output.
 */
abstract class AbstractRequester<T> {
    abstract RequestParams2 createParams();

    abstract T defaultResult();

    abstract T parseResponse(int status, String content);

    private RequestParams2 params;

    /**
     * Any throwable from executing or parsing is logged and defaultResult is returned. A null
     * createParams skips the request entirely and also returns defaultResult.
     */
    public T run() {
        T res = defaultResult();
        this.params = createParams();
        if (params != null) {
            try {
                RequestExecutor executor = new RequestExecutor();
                HttpResponse response = executor.create(params).execute2();
                res = parseResponse(response.code, response.content);
            } catch (Throwable t) {
                Logger.error("AbstractGalaxyRequester", t.getMessage());
            }
        }
        return res;
    }
}
