/*
 * Handles the message posted when a third-party authorization finishes: it clears URSOauth's
 * channel in use and drops the request's timing and callback entries. If the caller's callback can
 * still be obtained, it passes the result's access token to URSdk to exchange under the same
 * request id.
 */
package com.netease.oauth;

import android.os.Handler;
import android.os.Message;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.util.Trace;

class AuthResultHandler implements Handler.Callback {
    final URSOauth oauth;

    AuthResultHandler(URSOauth oauth) {
        this.oauth = oauth;
    }

    @Override
    public boolean handleMessage(Message msg) {
        oauth.mUsingChannel = null;
        final int reqid = msg.arg1;
        AuthResult result = (AuthResult) msg.obj;
        URSOauth.sTimes.remove(reqid);
        URSOauth.CallbackReference ref = (URSOauth.CallbackReference) oauth.mAuthCallbacks.get(reqid);
        // A null reference or a null referent means no callback can be reached, so the token is
        // not exchanged.
        URSAPICallback callback = ref != null ? ref.get() : null;
        oauth.mAuthCallbacks.remove(reqid);
        Trace.p(URSOauth.class, "3rd auth done");
        if (callback != null) {
            AuthAccessToken token = result.getAuthAccessToken();
            URSdk.attach(callback).exchangeOAuthToken(reqid, token);
        }
        return true;
    }
}
