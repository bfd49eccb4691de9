/*
 * Passes each request straight on when ClientConfig.logEnabled is off; otherwise it logs one line
 * before the call and one after it, with the elapsed time.
 */
package com.netease.mint.platform.network;

import android.util.Log;

import com.netease.mint.platform.network.config.ClientConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and url, and its answer's code and time, when ClientConfig allows.
 */
public class LogInterceptor implements Interceptor {
    private String tag;

    public LogInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!ClientConfig.logEnabled) {
            return chain.proceed(request);
        }
        // The time covers the whole rest of the chain, both the network and later interceptors.
        long start = System.currentTimeMillis();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        // If proceed throws, no answer line is logged and the exception propagates.
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
