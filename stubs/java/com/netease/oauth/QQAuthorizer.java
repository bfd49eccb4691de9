/*
 * Stand-in for the URS OAuth SDK's QQ authorizer (com.netease.oauth), which isn't served: signs
 * in through the QQ stand-in (com.tencent.tauth), whose answer comes back through the activity
 * result that URSOauth.onActivityResult hands on.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.oauth.tencent.QQOauthAccessToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QQAuthorizer extends Authorizer implements IUiListener {

    QQAuthorizer() {
        super(URSAPI.AUTH_QQ);
    }

    @Override
    void authorize(Activity activity, int requestId) {
        this.requestId = requestId;
        Tencent.createInstance("YOUR_QQ_APP_ID", activity).login(activity, "all", this);
    }

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        String accessToken = json.optString("access_token");
        sendResult(AuthResult.ofToken(accessToken, new QQOauthAccessToken(accessToken, json.optString("openid"))));
    }

    @Override
    public void onError(UiError error) {
        sendResult(AuthResult.ofError(URSException.ofBisuness(error.errorCode, error.errorMessage)));
    }

    @Override
    public void onCancel() {
        sendResult(AuthResult.ofError(URSException.ofBisuness(-2, "cancelled")));
    }
}
