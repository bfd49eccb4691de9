package com.netease.mam.agent.android.instrumentation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Monitoring hook for OkHttp 3: clients and calls are made through here instead of directly.
 */
public class OkHttp3Instrumentation {

    public static OkHttpClient build(OkHttpClient.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
