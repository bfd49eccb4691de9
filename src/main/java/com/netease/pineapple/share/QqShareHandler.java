/*
 * Wraps the Tencent QQ SDK. register creates the client, and share builds a parameter bundle and
 * sends it to a QQ friend or to QQ space. onActivityResult forwards the returned result to the
 * listener that share stored, which reports cancel, success or error to ShareManager.onShareResult
 * with destination 1. register must run before share or isAvailable, since both need the client.
 */
package com.netease.pineapple.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * A share target for Tencent QQ that supports sharing to friends and QQ space.
 */
public class QqShareHandler extends BaseShareHandler {

    protected Tencent tencent;

    @Override
    public void register(Context context) {
        try {
            // Any failure here is swallowed and leaves tencent null, so isAvailable then returns
            // false.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void unregister(Context context) {
        if (tencent != null) {
            tencent.releaseResource();
        }
        // Clearing the listener stops onActivityResult from forwarding any later result.
        listener = null;

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * Holds the listener of the latest share so onActivityResult can route the result to it; each
     * new share replaces it.
     */
    protected IUiListener listener;

    @Override
    public void share(final Activity activity, String title, String summary, String actionUrl, Bitmap bitmap,
                      String imageUrl, boolean toFriend, final String transactionId) {
        if (isAvailable(activity, true)) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", actionUrl);
            ArrayList<String> imgs = new ArrayList<String>();
            // An empty image url leaves the list empty rather than adding a blank entry.
            if (!TextUtils.isEmpty(imageUrl)) {
                imgs.add(imageUrl);
            }
            params.putStringArrayList("imageUrl", imgs);

            listener = new IUiListener() {

                @Override
                public void onCancel() {
                    ShareManager.onShareResult(activity, 1, 0, null);
                }

                @Override
                public void onComplete(Object arg0) {
                    // Only success passes the transaction id; cancel and error pass null.
                    ShareManager.onShareResult(activity, 1, 1, transactionId);

                }

                @Override
                public void onError(UiError arg0) {
                    ShareManager.onShareResult(activity, 1, 2, null);

                }
            };
            if (toFriend) {
                tencent.shareToQQ(activity, params, listener);
            } else {//QQ space
                tencent.shareToQzone(activity, params, listener);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null && listener != null) {
            // QQ share request codes
            if (requestCode == 10104 || requestCode == 10103) {
                Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            }
        }
    }

    @Override
    public boolean isAvailable(Context context, boolean showToast) {
        // The cast requires an Activity; share passes its activity, and other callers must do the
        // same.
        boolean ret = tencent != null && tencent.isSupportSSOLogin((Activity) context);
        if (!ret && showToast) {
            ToastUtils.makeText(context, R.string.toast_qq_not_found, Toast.LENGTH_SHORT).show();
        }
        return ret;
    }
}
