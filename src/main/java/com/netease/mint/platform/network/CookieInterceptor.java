/*
 * Adds stored cookies to each request that passes through this OkHttp interceptor. It reads a
 * string set from CommonPrefs under the cookies key and appends each entry as its own Cookie
 * header, then sends the rebuilt request down the chain.
 */
package com.netease.mint.platform.network;

import com.netease.mint.platform.callback.StoragePaths;
import com.netease.mint.platform.utils.CommonPrefs;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        Set<String> preferences = CommonPrefs.getInstance().getStringSet(StoragePaths.cookiesPrefKey, new HashSet<String>());

        // Cookies are added only when the stored set is a HashSet. Any other Set type leaves the
        // request unchanged.
        if(preferences instanceof HashSet){
            HashSet<String> cookies = (HashSet<String>) preferences;
            for (String cookie : cookies) {
                builder.addHeader("Cookie", cookie);
                com.orhanobut.logger.Logger.t("OkHttp").d("Adding Header: Cookie");
            }
        }

        return chain.proceed(builder.build());
    }

}
