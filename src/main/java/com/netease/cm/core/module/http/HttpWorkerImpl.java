/*
 * Implements HttpWorker on top of a single OkHttpClient taken from HttpConfig. Plain and typed
 * calls pick the first converter factory that yields a converter for the wanted class, wrap an
 * HttpCall in an ExecutorCall that uses the platform's default callback executor, and return it.
 * expect only binds the class for that same path. service lazily builds one Weaver from the same
 * client, converters and adapters and reuses it. cancel scans the client's dispatcher for matching
 * tags.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ExecutorCall;
import com.netease.cm.core.call.adapter.CallAdapter;
import com.netease.cm.core.call.converter.ConverterFactory;
import com.netease.cm.core.call.converter.DefaultConverterFactory;
import com.netease.cm.core.call.converter.ResponseConverter;
import com.netease.cm.core.call.converter.builtin.DefaultConverterFactories;
import com.netease.cm.core.module.http.weaver.Platform;
import com.netease.cm.core.module.http.weaver.Weaver;
import com.netease.cm.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class HttpWorkerImpl implements HttpWorker {
    HttpWorkerImpl(HttpConfig config) {
        okHttpClient = config.getOkHttpClient();
        adapterFactories = new ArrayList<>();
        adapterFactories.addAll(config.getAdapterFactories());

        converterFactories = new ArrayList<>();
        // Order matters: the two built-in factories come before the configured ones, and lookup
        // stops at the first non-null converter, so a configured factory is only reached for types
        // the built-ins return null for.
        converterFactories.add(new DefaultConverterFactory());
        converterFactories.add(DefaultConverterFactories.create());
        converterFactories.addAll(config.getConverterFactories());
    }

    @Override
    public <T> OptionHolder<T> expect(Class<T> clazz) {
        return new OptionHolderImpl<>(this, clazz);
    }

    @Override
    public Call2<Response> call(Request request) {
        return call(request, Response.class);
    }

    @Override
    public <T> T service(Class<T> clazz) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check inside the lock keeps two threads from both building a Weaver.
        if (weaver == null) {
            synchronized (this) {
                if (weaver == null) {
                    Weaver.Builder builder = new Weaver.Builder()
                            .httpClient(okHttpClient);

                    for (ConverterFactory factory : converterFactories) {
                        builder.addConverterFactory(factory);
                    }

                    for (CallAdapter.CallAdapterFactory factory : adapterFactories) {
                        builder.addCallAdapterFactory(factory);
                    }

                    weaver = builder.build();
                }
            }
        }

        return weaver.create(clazz);
    }

    @Override
    public void cancel(Object tag) {
        // Queued calls are checked before running ones; equalsSafe compares the given tag with
        // each request's tag, and only matches are cancelled.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (CommonUtils.equalsSafe(tag, call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (CommonUtils.equalsSafe(tag, call.request().tag())) {
                call.cancel();
            }
        }
    }

    private <T> Call2<T> call(Request request, Class<T> clazz) {
        ResponseConverter converter = null;
        for (ConverterFactory factory : converterFactories) {
            // If every factory returns null, converter stays null and HttpCall checks it when the
            // result is created.
            converter = factory.getConverter(clazz, null);
            if (converter != null) {
                break;
            }
        }

        HttpCall<T> call = new HttpCall<>(okHttpClient, request, converter);
        return new ExecutorCall<T>(Platform.get().defaultCallbackExecutor(), call);
    }

    private OkHttpClient okHttpClient;
    private final List<CallAdapter.CallAdapterFactory> adapterFactories;
    private final List<ConverterFactory> converterFactories;
    private volatile Weaver weaver;

    private static class OptionHolderImpl<T> implements OptionHolder<T> {
        private OptionHolderImpl(HttpWorkerImpl worker, Class<T> clazz) {
            httpWorker = worker;
            this.clazz = clazz;
        }

        @Override
        public Call2<T> call(Request request) {
            return httpWorker.call(request, clazz);
        }

        private HttpWorkerImpl httpWorker;
        private Class<T> clazz;
    }
}
