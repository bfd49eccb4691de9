package com.netease.mam.agent.android.instrumentation;

import com.netease.mam.agent.tracer.TransactionTracer;
import com.netease.mam.agent.util.FieldKeyMap;

import java.io.IOException;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Monitoring hook for OkHttp 3: clients and calls are made through here instead of directly, so
 * that each exchange with a server (each hop of a redirect) is traced as a transaction of the
 * agent (TransactionTracer), from the request going out to its answer or failure, and so is a call
 * that fails before any exchange began.
 */
public class OkHttp3Instrumentation {

    private static final Interceptor TRACING = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            begin(request);
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                TransactionTracer.putRequestHeader(headers.name(i), headers.value(i));
            }
            if (request.body() != null && request.body().contentLength() > 0) {
                TransactionTracer.addSendBytes(request.body().contentLength());
            }
            Connection connection = chain.connection();
            if (connection != null) {
                TransactionTracer.setProtocol(connection.protocol().toString());
                TransactionTracer.setServerAddress(connection.route().socketAddress().getAddress().getHostAddress());
                TransactionTracer.setNetworkType(connection.route().proxy().type() != Proxy.Type.DIRECT);
            }
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                TransactionTracer.recordError(e);
                throw e;
            }
            headers = response.headers();
            for (int i = 0; i < headers.size(); i++) {
                TransactionTracer.putResponseHeader(headers.name(i), headers.value(i));
            }
            TransactionTracer.setFinishHeadersTime(response.receivedResponseAtMillis());
            // The answer has come: the request's end, the status and the size of the body, and the
            // transaction finished, one redirected to a location as a hop of the chain that follows.
            TransactionTracer.markRequestEnd();
            TransactionTracer.setStatusCode(response.code());
            TransactionTracer.markResponseStart();
            if (response.body().contentLength() > 0) {
                TransactionTracer.addReceivedBytes(response.body().contentLength());
            }
            TransactionTracer.markResponseEnd();
            if (response.isRedirect() && response.header("Location") != null) {
                TransactionTracer.addRedirectUrl(response.header("Location"));
                TransactionTracer.finishRedirectedRequest();
            } else {
                TransactionTracer.finishRequest();
            }
            return response;
        }
    };

    /**
     * The call's own transaction, begun before its connection stands: the first exchange takes its
     * place. One that failed before any exchange began still holds it, and ends with its error.
     */
    private static final Interceptor CALL_TRACING = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            begin(request);
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                TransactionTracer.recordError(e);
                throw e;
            }
        }
    };

    /** Begins the transaction of a request: its url, library and method. */
    private static void begin(Request request) {
        TransactionTracer.beginTransaction(request.hashCode(), request.url().toString());
        TransactionTracer.setHttpLibrary(FieldKeyMap.OKHTTP3_LIBRARY);
        TransactionTracer.setHttpMethod(request.method());
    }

    public static OkHttpClient build(OkHttpClient.Builder builder) {
        if (!builder.interceptors().contains(CALL_TRACING)) {
            builder.addInterceptor(CALL_TRACING);
        }
        if (!builder.networkInterceptors().contains(TRACING)) {
            builder.addNetworkInterceptor(TRACING);
        }
        return builder.build();
    }

    /** A client that wasn't built here is traced too. */
    public static Call newCall(OkHttpClient client, Request request) {
        if (!client.networkInterceptors().contains(TRACING)) {
            client = build(client.newBuilder());
        }
        return client.newCall(request);
    }
}
