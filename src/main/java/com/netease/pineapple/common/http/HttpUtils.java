/*
 * Static helpers that build OkHttp GET and POST requests from RequestParams and pass them to the
 * shared HttpManager, which reports back through the HttpCallback.
 */
package com.netease.pineapple.common.http;

import com.netease.pineapple.network.HttpManager;
import com.netease.pineapple.common.http.okhttp.RequestParams;

import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {
    /**
     * Params are added to the query string through their toString; null params send the url
     * unchanged.
     */
    public static void get(String url, RequestParams param, HttpCallback callback) {
        if (param != null)
            url = appendQuery(url, param.toString());
        Request request = new Request.Builder()
                .url(url)
                .build();
        HttpManager.getInstance().requestString(request, callback);
    }

    /**
     * param must be non-null, because its request body is read directly.
     */
    public static void post2(String url, RequestParams param, HttpCallback callback) {
        RequestBody body = param.getRequestBody();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        HttpManager.getInstance().requestString(request, callback);
    }

    /**
     * Joins with ? or & depending on whether baseUrl already has one, e.g. ("a?x=1", "y=2") gives
     * "a?x=1&y=2". A null, empty or lone "?" query returns baseUrl unchanged.
     */
    public static String appendQuery(String baseUrl, String query) {
        if (baseUrl == null || query == null || query.equals("") || query.equals("?"))
            return baseUrl;
        final StringBuilder builder = new StringBuilder();
        builder.append(baseUrl);
        if (baseUrl.contains("?"))
            builder.append("&");
        else
            builder.append("?");
        builder.append(query);
        return builder.toString();
    }

}
