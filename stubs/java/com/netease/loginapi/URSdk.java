/*
 * Stand-in for the URS login SDK (com.netease.loginapi), a sign-in service which isn't served:
 * each request goes to the stand-in server's URS paths (/urs/..., at the host the setting
 * vcr.server names) on a worker thread, keeps what it gives in NEConfig, and answers the caller's
 * URSAPICallback on the main thread, with the progress hooks around it. A failed request's error
 * goes first to the app's error handlers whose type mask takes it (the first that handles it ends
 * the round), then to the callback.
 */
package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.expose.vo.WebTicket;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class URSdk {

    static final String HOST = "https://reg.urs.example";

    private static URSErrorHandler[] errorHandlers = new URSErrorHandler[0];

    /** The app's error handlers, in the order they are asked. */
    public static void setErrorHandlers(URSErrorHandler... handlers) {
        errorHandlers = handlers;
    }

    public static Builder customize(URSAPICallback callback) {
        return new Builder(callback);
    }

    public static API attach(URSAPICallback callback) {
        return new API(callback, null, null);
    }

    public static class Builder {
        private final URSAPICallback callback;
        private Progress progress;
        private String tag;

        Builder(URSAPICallback callback) {
            this.callback = callback;
        }

        public Builder setProgress(Progress progress) {
            this.progress = progress;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public API build() {
            return new API(callback, progress, tag);
        }
    }

    public static class API {
        private final URSAPICallback callback;
        private final Progress progress;
        private final String tag;
        private final Handler main = new Handler(Looper.getMainLooper());

        API(URSAPICallback callback, Progress progress, String tag) {
            this.callback = callback;
            this.progress = progress;
            this.tag = tag;
        }

        /** Initialises the app with URS: gives it the id and key that NEConfig keeps. */
        public void requestInitMobApp() {
            request(URSAPI.SDK_INIT, "/urs/initMobApp", null, "product", "vcr");
        }

        public void requestLogout() {
            request(URSAPI.LOGOUT, "/urs/logout", null, "token", NEConfig.getToken());
        }

        public void requestURSLogin(String userName, String password, boolean keepLogin) {
            request(URSAPI.LOGIN, "/urs/login", null, "username", userName, "password", password);
        }

        public void aquireWebTicket(String url, String from, String extra, String token) {
            request(URSAPI.AQUIRE_WEB_TICKET, "/urs/webTicket", null, "url", url, "token", token);
        }

        /** Signs in to URS with a third party's token, as the channel the token came from. */
        public void exchangeOAuthToken(int requestId, AuthAccessToken token) {
            if (token.getError() != null) {
                answer(token.getApi(), null, token.getError());
                return;
            }
            request(token.getApi(), "/urs/oauth", token.getTokenObject(),
                    "channel", token.getApi().name(), "accessToken", token.getAccessToken());
        }

        private void request(final URSAPI api, final String path, final Object tokenObject, final String... params) {
            if (progress != null) {
                progress.onProgress();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Object result = null;
                    URSException error = null;
                    try {
                        JSONObject json = post(path, params);
                        int code = json.optInt("code", 200);
                        if (code != 200) {
                            error = URSException.ofBisuness(code, json.optString("message"));
                        } else {
                            result = keep(api, json, tokenObject);
                        }
                    } catch (Exception e) {
                        error = new URSException(URSException.IO, -1, String.valueOf(e));
                    }
                    final Object answer = result;
                    final URSException failure = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            answer(api, answer, failure);
                        }
                    });
                }
            }).start();
        }

        private Object keep(URSAPI api, JSONObject json, Object tokenObject) {
            switch (api) {
                case SDK_INIT:
                    NEConfig.setMobApp(json.optString("id"), json.optString("key"));
                    return null;
                case LOGOUT:
                    NEConfig.clearLoginData();
                    return null;
                case AQUIRE_WEB_TICKET:
                    return new WebTicket(json.optString("recommendUrl"));
                default:
                    NEConfig.setUserName(json.optString("username"));
                    NEConfig.setToken(json.optString("token"));
                    return api == URSAPI.LOGIN ? json.optString("token") : new OauthToken(tokenObject);
            }
        }

        private void answer(URSAPI api, Object result, URSException error) {
            if (progress != null) {
                progress.onDone(error == null);
            }
            if (error != null) {
                for (URSErrorHandler handler : errorHandlers) {
                    if ((handler.getErrorType() & error.getType()) != 0 && handler.handle(
                            callback instanceof Context ? (Context) callback : null, api, error.getType(), error.getCode(), error.getMessage())) {
                        break;
                    }
                }
            }
            if (callback == null) {
                return;
            }
            if (error == null) {
                callback.onSuccess(api, result, tag);
            } else {
                callback.onError(api, error.getType(), error.getCode(), error.getMessage(), tag);
            }
        }
    }

    static JSONObject post(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.append(form.length() > 0 ? "&" : "").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("vcr.server", HOST) + path)
                .openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return new JSONObject(body.size() > 0 ? body.toString("UTF-8") : "{\"code\":" + connection.getResponseCode() + "}");
    }
}
