/*
 * Holds one process-wide OkHttpClient, created eagerly when the class loads with 15-second
 * connect, write and read timeouts and built through OkHttp3Instrumentation.build. getClient hands
 * out that shared client, which HttpRequest uses as is or as the base for per-request timeouts.
 */
package com.netease.galaxy.request;

import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    private OkHttpClient client;

    private static HttpClientHolder instance = new HttpClientHolder();

    private HttpClientHolder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS);
        if (builder instanceof OkHttpClient.Builder)
            client = OkHttp3Instrumentation.build((OkHttpClient.Builder) builder);
        else
            client = builder.build();
    }

    public static OkHttpClient getClient() {
        return instance.client;
    }
}
