package com.netease.pineapple.vcr.api;

import com.netease.pineapple.common.http.HttpCallback;

import org.json.JSONObject;

/**
 * Base callback whose onResponse re-checks the body. HTTP 200 together with JSON "code" 200 goes
 * to onSuccess, and anything else goes to onError. Subclasses override both.
 */
public class JsonResponseHandler implements HttpCallback {

    public void onSuccess(String url, int statusCode, String response) {

    }

    @Override
    public void onError(String url, int statusCode, Throwable exception, String message) {

    }

    @Override
    public final void onResponse(String url, int statusCode, String response) {
        try {
            JSONObject j = new JSONObject(response);
            // optInt yields 0 when "code" is missing, so such a body goes to onError.
            int code = j.optInt("code");
            if (statusCode == 200 && code == 200) {
                this.onSuccess(url, statusCode, response);
            } else {
                this.onError(url, statusCode, new Throwable("网络请求成功 数据额解析失败"), response);
            }
        } catch (Exception e) {
            // A body that is not JSON also goes to onError, with the raw text attached.
            this.onError(url, statusCode, new Throwable("网络请求成功 数据额解析失败"), response);
            e.printStackTrace();
        }
    }


}
