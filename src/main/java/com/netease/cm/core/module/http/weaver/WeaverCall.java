/*
 * Wraps one service method and its argument array as a call driven by AbstractCall. It builds an
 * OkHttp request from the arguments, creates the underlying call from the method's factory, and
 * turns the raw response back into a result through the same service method.
 */
package com.netease.cm.core.module.http.weaver;

import com.netease.cm.core.call.AbstractCall;
import com.netease.cm.core.call.Call2;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class WeaverCall<T> extends AbstractCall<T> {
    final private ServiceMethod<T, ?> serviceMethod;
    final private Object[] args;

    WeaverCall(ServiceMethod<T, ?> serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    /**
     * The copy shares the same service method and the same argument array reference, so later
     * changes to that array are seen by both calls.
     */
    public Call2<T> copy() {
        return new WeaverCall<>(serviceMethod, args);
    }

    @Override
    protected Call createOkHttpCall() throws IOException {
        Request request = serviceMethod.toRequest(args);
        Call.Factory callFactory = serviceMethod.callFactory;
        // OkHttpClient calls go through the monitoring agent's instrumentation.
        Call call = null;
        if(!(callFactory instanceof okhttp3.OkHttpClient)){
            call = callFactory.newCall(request);
        }else{
            call = OkHttp3Instrumentation.newCall((OkHttpClient)callFactory,request);
        }
        // Either branch may produce null, so this fails early with a clear message instead of
        // returning a null call.
        if (call == null) {
            throw new NullPointerException("Call.Factory returned null.");
        }
        return call;
    }

    @Override
    protected T createCallResult(Response okHttpResponse) throws IOException {
        return serviceMethod.toResponse(okHttpResponse);
    }
}
