/*
 * Sends HTTP requests through the shared CoreFacade HTTP module after configuring it once with an
 * instrumented OkHttp client. execute passes the typed result straight to the caller's Callback2.
 * requestString expects a String body, logs each outcome and translates it into the app's
 * HttpCallback with a status code and message.
 */
package com.netease.pineapple.network;

import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.call.Callback2;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.HttpFailure;
import com.netease.cm.core.module.http.HttpConfig;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;
import com.netease.pineapple.common.http.HeaderInterceptor;
import com.netease.pineapple.common.http.HeaderInterceptor2;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.log.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Process-wide HTTP entry point. Building the singleton installs the OkHttp client with both
 * header interceptors into CoreFacade.getHttpModule(), which execute and requestString send
 * through.
 */
public class HttpManager {

    /**
     * The holder class defers construction, and so the module setup, until the first getInstance
     * call; JVM class initialization runs it once.
     */
    private static class SingletonHolder {
        private static final HttpManager INSTANCE = new HttpManager();
    }

    public static HttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Application interceptors run in the order added: HeaderInterceptor before
     * HeaderInterceptor2.
     */
    private HttpManager() {
        //创建请求发送的通道 OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new HeaderInterceptor2());

        // The builder is always an OkHttpClient.Builder here, so the instrumented build path is
        // the one taken.
        OkHttpClient httpClient = (builder instanceof OkHttpClient.Builder)?OkHttp3Instrumentation.build((OkHttpClient.Builder) builder):builder.build();

        //配置框架
        HttpConfig config = new HttpConfig.Builder()
                .httpClient(httpClient)
                .build();
        // execute and requestString depend on this setup having run, which any call through
        // getInstance ensures.
        CoreFacade.getHttpModule().setup(config);
    }

    /**
     * The response is converted to cls and delivered asynchronously to callback as is, without the
     * logging that requestString adds.
     */
    public <T> void execute(Request request, Class<T> cls, Callback2<T> callback) {
        CoreFacade.getHttpModule()
                .expect(cls)
                .call(request)
                .enqueue(callback);
    }

    public void requestString(final Request request, final HttpCallback callback) {
        CoreFacade.getHttpModule()
                .expect(String.class)
                .call(request)
                .enqueue(new Callback2<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The tip marks log lines for requests with no callback; the response body
                        // is still logged in full.
                        String tip = callback == null ? "(no callback)" : "";
                        LogUtils.log(getClass(), request.method()+"Async", tip + "onSuccess:" + request.url().toString());
                        LogUtils.log(getClass(), request.method()+"Async", tip + "onSuccess-response:" + response);
                        if(callback != null) {
                            // The code passed on success is always 200; the actual HTTP status is
                            // not read here.
                            callback.onResponse(request.url().toString(), 200, response);
                        }
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        // A null failure, or one that is not an HttpFailure, reaches the callback
                        // with code 0 and a null message.
                        int errCode = 0;
                        String errMsg= null;
                        if(failure != null && (failure instanceof HttpFailure)) {
                            HttpFailure hf = ((HttpFailure) failure);
                            errCode = hf.getCode();
                            errMsg = failure.getMessage();
                        }
                        String tip = callback == null ? "(no callback)" : "";
                        // The failure object is also passed to the log for its details.
                        LogUtils.log(getClass(), request.method()+"Async", tip + "onFailure:" + errCode + "-" + errMsg, failure);

                        if(callback != null) {
                            callback.onError(request.url().toString(), errCode, failure, errMsg);
                        }
                    }
                });
    }
}
