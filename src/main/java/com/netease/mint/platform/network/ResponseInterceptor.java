package com.netease.mint.platform.network;

import com.netease.mint.platform.network.config.ClientConfig;
import com.netease.mint.platform.utils.CommonPrefs;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the cookies the server sets, under ClientConfig.cookiesKey, where CookieInterceptor reads
 * them back for the next requests.
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            CommonPrefs.getInstance().putStringSet(ClientConfig.cookiesKey, new HashSet<>(setCookies));
        }
        return response;
    }
}
