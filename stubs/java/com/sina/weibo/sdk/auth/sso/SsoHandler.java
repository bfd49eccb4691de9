/*
 * Stand-in for the old Weibo SDK's single sign-on (com.sina.weibo.sdk.auth.sso), which isn't
 * served: without the Weibo app sign-in fails at once, as the app being absent; with it (a test
 * installs it) Weibo's sign-in activity is opened for a result, which authorizeCallBack turns
 * into the listener's answer (extras access_token, expires_in).
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        if (WeiboAppManager.getInstance(activity).getWbAppInfo() == null) {
            listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed"));
            return;
        }
        activity.startActivityForResult(new Intent().setClassName(WeiboAppManager.WEIBO_PACKAGE,
                "com.sina.weibo.SSOActivity"), REQUEST_CODE_SSO_AUTH);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.cancel();
        } else if (data != null && data.getStringExtra("access_token") != null) {
            listener.onSuccess(new Oauth2AccessToken(data.getStringExtra("access_token"), data.getStringExtra("expires_in")));
        } else {
            listener.onFailure(new WbConnectErrorMessage(data == null ? "-1" : data.getStringExtra("error_code"),
                    data == null ? "no answer" : data.getStringExtra("error")));
        }
    }
}
