/*
 * Stand-in for the QQ SDK's entry (com.tencent.tauth), for the QQ app, which isn't served: where
 * QQ (com.tencent.mobileqq) isn't installed, sign-in and share end at once in onError, as the app
 * being absent; where a test installs it, they open QQ's agent activity for a result, which
 * onActivityResultData turns into the listener's answer.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void releaseResource() {
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return open(activity, new Bundle(), REQUEST_LOGIN, listener) ? 0 : -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        open(activity, params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        open(activity, params, REQUEST_QZONE_SHARE, listener);
    }

    private boolean open(Activity activity, Bundle params, int requestCode, IUiListener listener) {
        if (!isSupportSSOLogin(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return false;
        }
        Intent intent = new Intent().setClassName(QQ_PACKAGE, "com.tencent.open.agent.AgentActivity")
                .putExtras(params).putExtra("appid", appId);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * QQ's answer: cancelled, an error (key_error_code, key_error_msg) or the response JSON
     * (key_response).
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.getIntExtra("key_error_code", 0) != 0) {
            listener.onError(new UiError(data.getIntExtra("key_error_code", 0), data.getStringExtra("key_error_msg"),
                    data.getStringExtra("key_error_detail")));
        } else {
            try {
                String response = data.getStringExtra("key_response");
                listener.onComplete(new JSONObject(response == null ? "{}" : response));
            } catch (Exception e) {
                listener.onError(new UiError(-4, "bad response", String.valueOf(e)));
            }
        }
        return true;
    }
}
