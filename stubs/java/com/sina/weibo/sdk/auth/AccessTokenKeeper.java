/*
 * Stand-in for the old Weibo SDK's token store (com.sina.weibo.sdk.auth), which isn't served.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context != null && token != null) {
            context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
                    .putString("access_token", token.getToken()).putLong("expires_in", token.getExpiresTime()).apply();
        }
    }
}
