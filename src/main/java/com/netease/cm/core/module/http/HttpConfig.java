package com.netease.cm.core.module.http;

import com.netease.cm.core.call.adapter.CallAdapter;
import com.netease.cm.core.call.converter.ConverterFactory;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Settings of an HttpModule: the OkHttpClient its calls go through.
 */
public class HttpConfig {

    private OkHttpClient okHttpClient;

    private HttpConfig(Builder builder) {
        okHttpClient = builder.okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Converters tried after the built-in ones; none are configured.
     */
    public List<ConverterFactory> getConverterFactories() {
        return Collections.emptyList();
    }

    public List<CallAdapter.CallAdapterFactory> getAdapterFactories() {
        return Collections.emptyList();
    }

    public static class Builder {
        private OkHttpClient okHttpClient;

        public Builder httpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * Without a client set, a default OkHttpClient is used.
         */
        public HttpConfig build() {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient();
            }
            return new HttpConfig(this);
        }
    }
}
