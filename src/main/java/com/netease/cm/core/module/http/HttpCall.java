/*
 * Binds one OkHttp request to a call factory and a response converter, so the inherited
 * AbstractCall machinery can create the underlying OkHttp call and turn its Response into T. copy
 * builds a fresh instance from the same three values, so the same request can be run again.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.AbstractCall;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.converter.ResponseConverter;
import com.netease.cm.core.utils.CommonUtils;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCall<T> extends AbstractCall<T> {
    public HttpCall(Call.Factory factory, Request request, ResponseConverter<Response, T> respConverter) {
        callFactory = factory;
        this.request = request;
        responseConverter = respConverter;
    }

    public Call2<T> copy() {
        return new HttpCall<>(callFactory, request, responseConverter);
    }

    @Override
    protected okhttp3.Call createOkHttpCall() throws IOException {
        okhttp3.Call call;
        // An OkHttpClient goes through the instrumentation's newCall; any other Call.Factory is
        // called directly.
        if (callFactory instanceof OkHttpClient) {
            call = OkHttp3Instrumentation.newCall((OkHttpClient) callFactory, request);
        } else {
            call = callFactory.newCall(request);
        }

        return call;
    }

    @Override
    protected T createCallResult(Response response) throws IOException {
        // The converter can be null when no converter factory matched the wanted type, so it is
        // checked before convert runs.
        CommonUtils.requireNonNull(responseConverter, "没有找到合适的Converter");
        return responseConverter.convert(response);
    }

    private Call.Factory callFactory;
    private Request request;
    private ResponseConverter<Response, T> responseConverter;
}
