package com.netease.pineapple.common.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Second header interceptor of the app's client, after HeaderInterceptor: asks for JSON, which
 * every HttpCallback of the app parses, unless the request names what it accepts itself.
 */
public class HeaderInterceptor2 implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("Accept") == null) {
            request = request.newBuilder().header("Accept", "application/json").build();
        }
        return chain.proceed(request);
    }
}
