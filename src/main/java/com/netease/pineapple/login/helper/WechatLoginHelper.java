package com.netease.pineapple.login.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.OauthToken;
import com.netease.oauth.tencent.WechatAccessToken;
import com.netease.pineapple.helper.LoginCallbacks;

/**
 * Finishes a WeChat login once URS has signed the WeChat token in: hands the URS account and the
 * name the user shows under (WeChat user and the tail of the token) to the callback. An empty name
 * means the login failed.
 */
public class WechatLoginHelper {

    public void login(OauthToken token, Activity activity, WechatAccessToken accessToken, LoginCallbacks.TokenCallback callback) {
        String displayName = "";
        if (accessToken != null && !TextUtils.isEmpty(accessToken.getAccessToken()) && !TextUtils.isEmpty(NEConfig.getToken())) {
            String wechatToken = accessToken.getAccessToken();
            displayName = "微信用户" + wechatToken.substring(Math.max(0, wechatToken.length() - 4));
        }
        callback.onLoginResult(token, NEConfig.getUserName(), displayName, 0, "");
    }
}
