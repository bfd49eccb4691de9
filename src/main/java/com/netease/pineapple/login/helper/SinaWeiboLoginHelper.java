package com.netease.pineapple.login.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.OauthToken;
import com.netease.pineapple.helper.LoginCallbacks;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Finishes a Weibo login once the Weibo token is signed in (through URS or the app's token
 * exchange): hands the account and the name the user shows under (Weibo user and the tail of the
 * token) to the callback. An expired token or a missing session gives an empty name: failed.
 */
public class SinaWeiboLoginHelper {

    public void login(OauthToken token, Activity activity, Oauth2AccessToken accessToken, LoginCallbacks.TokenCallback callback) {
        String displayName = "";
        if (accessToken != null && accessToken.isSessionValid() && !TextUtils.isEmpty(NEConfig.getToken())) {
            String weiboToken = accessToken.getToken();
            displayName = "微博用户" + weiboToken.substring(Math.max(0, weiboToken.length() - 4));
        }
        callback.onLoginResult(token, NEConfig.getUserName(), displayName, 0, "");
    }
}
