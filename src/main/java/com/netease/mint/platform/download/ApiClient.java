/*
 * Builds a Retrofit instance for one base URL on an OkHttp client with a 5-second connect timeout,
 * passed through OkHttp3Instrumentation.build. Its network interceptor wraps each response body in
 * ProgressResponseBody, so reading the body posts download progress.
 */
package com.netease.mint.platform.download;

import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;

public class ApiClient {
    public Retrofit retrofit;
    public ApiClient(String baseUrl){
        // No converter factory is added; raw ResponseBody results, as FileService returns, are
        // handled by Retrofit's built-in converter.
        retrofit=new Retrofit.Builder()
                .client(createClient())
                .baseUrl(baseUrl)
                .build();
    }
    public OkHttpClient createClient(){
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        //用带进度的body包装响应
        builder.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                // newBuilder copies status and headers; only the body is swapped.
                return originalResponse.newBuilder().body(new com.netease.mint.platform.download.ProgressResponseBody(originalResponse)).build();
            }
        });

        return OkHttp3Instrumentation.build(builder);
    }
}
