/*
 * Performs one blocking HTTP call described by a RequestParams2 and returns its status code, body
 * text and headers as an HttpResponse. execute2 picks GET or POST and gets the POST body from
 * buildBody, which uses a raw body or form fields and can gzip them through gzipBody. It then
 * chooses between the shared client from HttpClientHolder and a copy with the request's own
 * timeout, and runs the call through OkHttp3Instrumentation. The finally block logs each attempt
 * once, whether it returns or throws.
 */
package com.netease.galaxy.request;

import com.netease.cm.core.log.Logger;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

class HttpRequest implements Requester {


    private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private RequestParams2 params;

    HttpRequest(RequestParams2 params) {
        this.params = params;
    }

    /**
     * Returns null when params is null or supplies neither a body nor a non-empty map. A non-null
     * getBody wins over getParams, so a request that sets both sends only the raw body.
     */
    private RequestBody buildBody() {
        RequestBody requestBody = null;
        if (params != null) {
            if (params.getBody() != null) {
                requestBody = RequestBody.create(FORM_MEDIA_TYPE, params.getBody());
            } else if (params.getParams() != null && params.getParams().size() > 0) {
                FormBody.Builder bulder = new FormBody.Builder();
                for (Map.Entry<String, String> item : params.getParams().entrySet()) {
                    if (item != null) {
                        bulder.add(item.getKey(), item.getValue());
                    }
                }
                requestBody = bulder.build();
            }
            // Compression applies only when a body exists, so a gzip flag with no body still
            // yields null.
            if (requestBody != null && params.isGzip()) {
                // gzip pack
                requestBody = gzipBody(requestBody);
            }
        }
        return requestBody;
    }

    private RequestBody gzipBody(final RequestBody body) {
        if (body == null) {
            return null;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            // The compressed size is only known after writing, so -1 is reported and OkHttp
            // streams the body without a Content-Length.
            @Override
            public long contentLength() {
                // unknown
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipBuffer = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipBuffer);
                // Closing finishes the deflate stream and writes the gzip trailer; without it the
                // server receives a truncated gzip body.
                gzipBuffer.close();
            }
        };
    }

    @Override
    public HttpResponse execute2() throws Throwable {
        if (params == null) {
            return null;
        }

        // GET always gets a null body, since OkHttp rejects a body on GET. A POST needs buildBody
        // to return a body, otherwise OkHttp's method check throws here, before the try block and
        // its logging.
        Request.Builder requestBuilder = new Request.Builder().url(params.getUrl())
                .method(params.isGet() ? "GET" : "POST", params.isGet() ? null : buildBody());
        // These headers follow the gzip flag, the same flag under which buildBody wraps a POST
        // body in gzipBody.
        if (params.isGzip()) {
            requestBuilder.header("Content-Encoding", "gzip");
            requestBuilder.addHeader("Transfer-Encoding", "chunked");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Response url:").append(params.getUrl());
        try {
            OkHttpClient client;
            // Example: a timeout of 5000 gives a client with 5-second connect, write and read
            // timeouts, while 0 or less uses the shared client's 15 seconds. newBuilder keeps the
            // shared client's connection pool and dispatcher.
            if (params.getTimeout() > 0) {
                //自定义超时参数
                OkHttpClient.Builder builder = HttpClientHolder.getClient().newBuilder()
                        .connectTimeout(params.getTimeout(), TimeUnit.MILLISECONDS)
                        .writeTimeout(params.getTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(params.getTimeout(), TimeUnit.MILLISECONDS);
                if (builder instanceof OkHttpClient.Builder)
                    client = OkHttp3Instrumentation.build((OkHttpClient.Builder) builder);
                else
                    client = builder.build();
            } else {
                //使用默认的Client
                client = HttpClientHolder.getClient();
            }
            Request request = requestBuilder.build();
            Call call;
            if (client instanceof OkHttpClient)
                call = OkHttp3Instrumentation.newCall((OkHttpClient) client, request);
            else
                call = client.newCall(request);
            Response response = call.execute();
            String result = response.body().string();
            sb.append(" ; StatusCode:").append(response.code()).append("\n").append(response.headers())
                    .append(result);
            HttpResponse httpResponse;
            Map<String, String> headerMap = new HashMap<>();
            if (response != null) {
                Headers headers = response.headers();
                if (headers != null) {
                    int size = headers.size();
                    // HashMap keeps one value per name, so for a repeated header such as
                    // Set-Cookie only the last value survives.
                    for (int i = 0; i < size; i++) {
                        headerMap.put(headers.name(i), headers.value(i));
                    }
                }
            }
            httpResponse = new HttpResponse(response.code(), result, headerMap);

            return httpResponse;
        } catch (Throwable t) {
            sb.append("\nException:" + t);
            throw t;
        } finally {
            Logger.debug("GalaxyVolleyRequest", sb.toString());
        }
    }

}
