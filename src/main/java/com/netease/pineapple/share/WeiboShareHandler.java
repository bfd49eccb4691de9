/*
 * Shares text plus an image to Weibo. register keeps the context and, for an Activity only,
 * creates and registers the Weibo share handler. share puts the text and action url in a message,
 * attaches the caller's bitmap or a downloaded image scaled under 2 MB, and sends it. The result
 * comes back through handleIntent, which passes it to this object's WbShareCallback methods. Those
 * methods report to ShareManager.onShareResult with destination 2.
 */
package com.netease.pineapple.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.WbAppInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Share to Weibo
 */
public class WeiboShareHandler extends BaseShareHandler implements WbShareCallback {
    private WbShareHandler shareHandler;
    private Context context;

    @Override
    public void register(Context context) {
        // This stored context is the one later passed to ShareManager.onShareResult for its
        // toasts.
        this.context = context;
        if (context instanceof Activity) {
            // WbShareHandler needs an Activity; with any other context shareHandler stays null,
            // and handleIntent and the send calls use it.
            shareHandler = new WbShareHandler((Activity) context);
            shareHandler.registerApp();
        }
    }

    @Override
    public void unregister(Context context) {
    }

    @Override
    public void handleIntent(Intent intent) {
        shareHandler.doResultIntent(intent, this);
    }

    /**
     * ShareManager passes its built text as the second argument, the title with the share url
     * appended for Weibo, and this method posts it as the text.
     */
    @Override
    public void share(Activity activity, String text, String title, String shareUrl,
                      Bitmap bitmap, String imageUrl, boolean toFriend, String transactionId) {
        activity.getApplicationContext();
        if (isAvailable(activity, true)) {
            final WeiboMultiMessage msg = new WeiboMultiMessage();
            TextObject obj = new TextObject();
            obj.actionUrl = shareUrl;
            obj.text = text;
            msg.textObject = obj;
            if (bitmap != null && !bitmap.isRecycled()) {
                // The 2 MB budget is much larger than the Wechat thumbnail's, so most images pass
                // without scaling.
                scaleBitmap(bitmap,2 * 1024 * 1024, 1000, new BitmapCallback() {

                    @Override
                    public void onBitmapReady(Bitmap orig, Bitmap bitmap) {
                        ImageObject obj = new ImageObject();
                        obj.setImageObject(bitmap);
                        msg.imageObject= obj;
                        pendingShare = true;
                        shareHandler.shareMessage(msg, true);
                    }
                });
            } else {
                shareWithImage(activity, obj, msg, imageUrl);
            }



        }
    }



    /**
     * Set just before each send and cleared on success, so onWbShareSuccess reports once per sent
     * message; cancel and fail report whatever its value.
     */
    private boolean pendingShare = false;
    private void shareWithImage(Activity activity, BaseMediaObject obj, final WeiboMultiMessage msg, String thumbUrl) {
        loadThumbnail(activity.getApplicationContext(), thumbUrl,2 * 1024 * 1024, 1000, new BitmapCallback() {

            @Override
            public void onBitmapReady(Bitmap orig, Bitmap bitmap) {
                ImageObject obj = new ImageObject();
                obj.setImageObject(bitmap);
                msg.imageObject = obj;
                pendingShare = true;
                shareHandler.shareMessage(msg, true);
            }
        });
    }

    @Override
    public boolean isAvailable(Context context, boolean showToast) {
        WbAppInfo wbAppInfo = WeiboAppManager.getInstance(context).getWbAppInfo();
        // Available only when the SDK finds a Weibo app whose info is legal.
        boolean ret = wbAppInfo != null && wbAppInfo.isLegal();
        if (!ret&&showToast) {
            ToastUtils.makeText(context, R.string.toast_weibo_not_found, Toast.LENGTH_SHORT).show();
        }
        return ret;
    }

    @Override
    public void onWbShareSuccess() {
        if (pendingShare) {
            ShareManager.onShareResult(context, 2, 1, null);
            pendingShare = false;
        }
    }

    @Override
    public void onWbShareCancel() {
        ShareManager.onShareResult(context, 2, 0, null);

    }

    @Override
    public void onWbShareFail() {
        ShareManager.onShareResult(context, 2, 2, null);
    }
}
