/*
 * Contract for issuing HTTP requests: raw Response calls, calls converted to a chosen type through
 * expect, generated service interfaces, and cancelling by request tag.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.Call2;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpWorker {
    <T> OptionHolder<T> expect(Class<T> clazz);

    Call2<Response> call(Request request);

    <T> T service(Class<T> clazz);

    void cancel(Object tag);

    interface OptionHolder<T> {
        Call2<T> call(Request request);
    }
}
