/*
 * Stand-in for the URS OAuth SDK's WeChat authorizer (com.netease.oauth), which isn't served:
 * asks WeChat for an auth code through the served WeChat SDK (WeChat answers through the app's
 * WXEntryActivity, which hands the code to requestWXToken); without WeChat the sign-in ends at
 * once as unsupported. Having no WeChat server to trade the code with, the code stands for the
 * access token.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.oauth.tencent.WechatAccessToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAuthorizer extends Authorizer {

    static final String APP_ID = "YOUR_WECHAT_APP_ID";

    WXAuthorizer() {
        super(URSAPI.AUTH_WX);
    }

    private IWXAPI api(Context context) {
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
    }

    @Override
    void authorize(Activity activity, int requestId) {
        this.requestId = requestId;
        IWXAPI api = api(activity);
        if (!api.isWXAppInstalled()) {
            sendResult(AuthResult.ofError(URSException.ofBisuness(BaseResp.ErrCode.ERR_UNSUPPORT, "WeChat not installed")));
            return;
        }
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(requestId);
        api.sendReq(req);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (handler instanceof Context) {
            api((Context) handler).handleIntent(intent, handler);
        }
    }

    public void requestWXToken(String code) {
        sendResult(AuthResult.ofToken(code, new WechatAccessToken(code)));
    }
}
