/*
 * Runs an HttpRequest through a caller-supplied OkHttp client, copying its URL, its non-null
 * headers and, for POST, its body labelled as UTF-8 JSON. The call runs synchronously on the
 * current thread. A 200 reply is decoded through HttpRequest.readResponse and any other status
 * gives null, matching the HttpURLConnection path.
 */
package com.netease.mam.agent.http;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequestExecutor {

    private HttpRequest request;

    private Object client;

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    OkHttpRequestExecutor(Object client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    String execute() throws Exception {

        // The client is held as Object and checked here, so a missing or wrong-typed client fails
        // the request with an exception instead of falling back.
        if(this.client ==null || (!(this.client instanceof OkHttpClient))){
            throw new Exception("client is null or client is not instance of OkHttpClient");
        }
        OkHttpClient httpClient = (OkHttpClient) this.client;
        Request.Builder builder = new  Request.Builder().url(this.request.url);
        if (this.request.headers != null && this.request.headers.size() > 0) {
            Iterator<Entry<String, String>> iter = this.request.headers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                if (entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }

        // Without post, the builder sends a GET, which is what the GET request types need.
        if (this.request.method.equals(HttpRequest.HTTP_POST)) {
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE,this.request.body);
            builder.post(body);
        }

        Request req = builder.build();
        Response res = httpClient.newCall(req).execute();
        try {
            if (res.code() == HttpURLConnection.HTTP_OK) {
                InputStream in = res.body().byteStream();
                String response = request.readResponse(in);
                return response;
            } else {
                res.body().close();
                return null;
            }
        } finally {
            // The body is closed on every path, including after readResponse has read it.
            res.body().close();
        }
    }

}
