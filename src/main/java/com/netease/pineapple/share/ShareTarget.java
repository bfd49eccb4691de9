package com.netease.pineapple.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * The interface for share targets
 */
public interface ShareTarget {

    /**
     * Registers this share target to share SDKs
     *
     * @param context context
     */
    void register(Context context);

    /**
     * Unregisters this target from share SDKs
     *
     * @param context context
     */
    void unregister(Context context);

    /**
     * Handles intent, only used by the Weibo target
     *
     * @param intent intent for callback
     */
    void handleIntent(Intent intent);

    /**
     * Share to this channel
     *
     * @param activity      activity
     * @param title         title, or the text for Weibo
     * @param description   description text
     * @param actionUrl     actionURL
     * @param bitmap        bitmap to share
     * @param imageUrl      image url to download
     * @param toFriend      true for a Wechat chat or QQ friend, false for Wechat time line or QQ space
     * @param transactionId share id
     */
    void share(Activity activity, String title, String description, String actionUrl,
               Bitmap bitmap, String imageUrl, boolean toFriend, String transactionId);

    /**
     * Handles message callback, used by Tencent QQ.
     *
     * @param requestCode QQ request code
     * @param resultCode  result code
     * @param data        intent object
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return whether this target is available in current device
     */
    boolean isAvailable(Context context, boolean showToast);
}
