/*
 * Receives the response intent that the SDK delivers after an authorization or share request and
 * passes it to the WEIXIN authorizer from URSOauth, which calls back onReq and onResp on this
 * activity. An authorization response (SendAuth.Resp) either hands its code to requestWXToken or
 * sends an error AuthResult. Any other response is mapped to a numeric result type for
 * ShareManager.onShareResult. The activity finishes after each response, and also in onCreate when
 * no authorizer is registered.
 */
package com.netease.pineapple.vcr.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.Trace;
import com.netease.oauth.AuthResult;
import com.netease.oauth.URSOauth;
import com.netease.oauth.WXAuthorizer;
import com.netease.oauth.expose.AuthConfig;
import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.share.ShareManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    private WXAuthorizer authorizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onNewIntent and handleAuthResp use this same authorizer later.
        authorizer = (WXAuthorizer) URSOauth.obtain().getAuthorizer(AuthConfig.AuthChannel.WEIXIN);
        if (authorizer != null) {
            authorizer.handleIntent(getIntent(), this);
            Trace.p(getClass(), "onCreate:%s", getIntent());
        } else {
            Trace.p(getClass(), "onCreate:Null");
            // Without an authorizer no response can be handled, so the activity closes at once.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent below returns the new intent rather
        // than the one the activity was created with.
        setIntent(intent);
        Trace.p(getClass(), "onNewIntent:%s", getIntent());
        authorizer.handleIntent(getIntent(), this);
        // This is an exact comparison, so the activity finishes only when FLAG_ACTIVITY_CLEAR_TOP
        // is the sole flag, not when it is combined with others.
        if (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Trace.p(getClass(), "onReq:%s", getIntent());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            handleAuthResp((SendAuth.Resp) baseResp);
        } else {
            handleBaseResp(baseResp);
        }
        // Runs after either branch, so each response closes this activity.
        finish();
    }

    public void handleBaseResp(BaseResp baseResp) {
        // Maps the SDK error code to a share result type: denied gives 2, user cancel 0, OK 1; any
        // other code keeps the initial 0, the same as cancel.
        int type = 0;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                type = 2;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                type = 0;
                break;
            case BaseResp.ErrCode.ERR_OK:
                type = 1;
                break;
            default:
        }

        // The response's transaction string is passed along unchanged with the type.
        ShareManager.onShareResult(this, 0, type, baseResp.transaction);
    }

    public void handleAuthResp(SendAuth.Resp authResp) {
        switch (authResp.errCode) {
            // On success only the code is passed on, to the authorizer's requestWXToken.
            case BaseResp.ErrCode.ERR_OK: {
                String code = authResp.code;
                authorizer.requestWXToken(code);
                Trace.p(getClass(), "OK:%s", code);
                break;
            }
            default: {
                // Every other code, including cancel or denial, becomes a URSException built with
                // ofBisuness from the SDK's code and message, and is delivered as an error
                // AuthResult.
                URSException exception = URSException.ofBisuness(authResp.errCode, authResp.errStr);
                authorizer.sendResult(AuthResult.ofError(exception));
                Trace.p(getClass(), "onError[%s]:%s", authResp.errCode, authResp.errStr);
            }
        }
    }
}
