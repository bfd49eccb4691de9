/*
 * Stand-in for the old Weibo SDK's share handler (com.sina.weibo.sdk.share), which isn't served:
 * shareMessage opens the Weibo app's composer with the message; Weibo's answer comes back in the
 * intent that doResultIntent reads (extra _weibo_resp_errcode: 0 success, 1 cancelled, 2 failed).
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY")
                .setPackage(WeiboAppManager.WEIBO_PACKAGE);
        if (message.textObject != null) {
            intent.putExtra("_weibo_message_text", message.textObject.text)
                    .putExtra("_weibo_message_url", message.textObject.actionUrl);
        }
        if (message.imageObject != null) {
            intent.putExtra("_weibo_message_image", message.imageObject.imageData);
        }
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_ERRCODE, -1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
        }
    }
}
