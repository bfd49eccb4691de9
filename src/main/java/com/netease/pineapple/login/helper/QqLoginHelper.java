package com.netease.pineapple.login.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.OauthToken;
import com.netease.oauth.tencent.QQOauthAccessToken;
import com.netease.pineapple.helper.LoginCallbacks;

/**
 * Finishes a QQ login once URS has signed the QQ token in: hands the URS account and the name the
 * user shows under (QQ user and the tail of the QQ open id) to the callback. An empty name means
 * the login failed.
 */
public class QqLoginHelper {

    public void login(OauthToken token, Activity activity, QQOauthAccessToken accessToken, LoginCallbacks.TokenCallback callback) {
        String displayName = "";
        if (accessToken != null && !TextUtils.isEmpty(accessToken.getOpenId()) && !TextUtils.isEmpty(NEConfig.getToken())) {
            String openId = accessToken.getOpenId();
            displayName = "QQ用户" + openId.substring(Math.max(0, openId.length() - 4));
        }
        callback.onLoginResult(token, NEConfig.getUserName(), displayName, 0, "");
    }
}
