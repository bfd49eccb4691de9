/*
 * Shares a web page to Wechat through the open SDK. register creates and registers the API client.
 * share builds a page message with title and description, picks the chat or moments scene and
 * attaches a thumbnail. The thumbnail comes from the caller's bitmap via scaleBitmap, or else from
 * loadThumbnail. The request is sent only inside that callback, after thumbData is set.
 */
package com.netease.pineapple.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.netease.pineapple.common.util.BitmapUtils;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * The share target to Wechat
 */
public class WechatShareHandler extends BaseShareHandler {

    /**
     * Random value generated on registration.
     */
    public static String nonce;
    protected IWXAPI api;

    @Override
    public void register(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        if (api != null) {
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        // Each registration replaces the public static nonce with a new random value.
        nonce = String.valueOf(new Random().nextInt());
    }

    @Override
    public void unregister(Context context) {
        api.unregisterApp();
    }

    @Override
    public void handleIntent(Intent intent) {
        // do nothing
    }

    @Override
    public void share(Activity activity, String title, String text, String shareUrl, Bitmap bitmap,
                      String thumbUrl, boolean toFriend, final String transaction) {
        final Context context = activity.getApplicationContext();


        // When Wechat is missing, isAvailable shows a toast and share does nothing more.
        if (isAvailable(activity, true)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = text;
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = transaction;
            req.message = msg;
            // toFriend true sends to a chat session, false to the moments timeline.
            if(toFriend){
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }else{
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            // A null or recycled bitmap falls back to the thumbnail url; an empty url then yields
            // the launcher icon.
            if (bitmap != null && !bitmap.isRecycled()) {
                // 32 KB is the thumbnail byte budget. The byte array is taken inside the callback
                // because scaleBitmap recycles the scaled bitmap once the callback returns.
                scaleBitmap(bitmap, 32 * 1024, 1000, new BitmapCallback() {

                    @Override
                    public void onBitmapReady(Bitmap orig, Bitmap bitmap) {
                        msg.thumbData = BitmapUtils.toByteArray(bitmap, false);
                        api.sendReq(req);
                    }
                });
            } else {
                shareWithThumbnail(context, req, msg, thumbUrl);
            }


        }

    }


    private void shareWithThumbnail(Context context,final SendMessageToWX.Req req, final WXMediaMessage msg, String thumbUrl) {
        loadThumbnail(context, thumbUrl,32 * 1024, 1000, new BitmapCallback() {

            @Override
            public void onBitmapReady(Bitmap orig, Bitmap bitmap) {
                msg.thumbData = BitmapUtils.toByteArray(bitmap, false);
                api.sendReq(req);
            }
        });
    }

    @Override
    public boolean isAvailable(Context context, boolean showToast) {
        // Requires the client, an installed Wechat, and a Wechat API level at least the SDK's own
        // build level.
        boolean ret = api != null && api.isWXAppInstalled() && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
        if (!ret && showToast) {
            ToastUtils.makeText(context, R.string.toast_wechat_not_found, Toast.LENGTH_SHORT).show();
        }
        return ret;
    }
}
