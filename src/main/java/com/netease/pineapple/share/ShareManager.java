package com.netease.pineapple.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.model.ValueHolder;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.ContentApi;

import de.greenrobot.event.EventBus;

/**
 * A simple share manager for Wechat, Weibo, Tencent QQ
 */
public class ShareManager {
    private boolean registered;

    /**
     * Keys are 0 Wechat, 1 QQ, 2 Weibo. The loops below call get(i) for i < size(), so keys must
     * stay exactly 0..size-1.
     */
    private SparseArray<ShareTarget> handlers = new SparseArray<ShareTarget>(4);

    public ShareManager() {
        handlers.put(0, new WechatShareHandler());
        handlers.put(1, new QqShareHandler());
        handlers.put(2, new WeiboShareHandler());
    }

    /**
     * Registers all share targets to sdks
     *
     * @param context context
     */
    public void registerAll(Context context) {
        // The flag makes repeated registerAll calls do nothing until unregisterAll runs.
        if (!registered) {
            for (int i = 0; i < handlers.size(); i++) {
                handlers.get(i).register(context);
            }
            registered = true;
        }
    }

    /**
     * Handles intent for callback, only used by Weibo
     *
     * @param intent intent as callback
     */
    public void handleIntentAll(Intent intent) {
        if (registered) {
            for (int i = 0; i < handlers.size(); i++) {
                handlers.get(i).handleIntent(intent);
            }

        }
    }

    /**
     * Unregister all targets from sdk
     *
     * @param context context
     */
    public void unregisterAll(Context context) {
        if (registered) {
            for (int i = 0; i < handlers.size(); i++) {
                handlers.get(i).unregister(context);
            }
            registered = false;
        }

    }

    /**
     * 分享内容类型：网易号，视频，专辑，直播
     */
    private static int shareType;
    /**
     * Static so that the static onShareResult can read them. They hold the last rememberAndShare
     * call; shareToChannel alone leaves them unchanged.
     */
    private static String shareId;
    /**
     * 分享渠道：微信朋友圈、微信、qq空间、qq、微博、复制链接
     */
    private static int shareChannel;

    /**
     * Records share params, then shares. 记录要分享的类型，分享的id以及分享渠道
     *
     * @param activity activity
     * @param type share channel
     * @param shareUrl url of share
     * @param bitmap bitmap if exists
     * @param thumbUrl thumb url if exists
     * @param text title text
     * @param desc description text
     * @param transaction transaction id
     * @param id share id
     * @param contentType content type
     */
    public void rememberAndShare(Activity activity, int type, String shareUrl, Bitmap bitmap, String
            thumbUrl, String text,
                                 String desc, String transaction, String id, int contentType) {
        // Recorded before sharing because the result arrives later through onShareResult.
        shareType = contentType;

        shareId = id;
        shareChannel = type;
        shareToChannel(activity, type, shareUrl, bitmap, thumbUrl, text, desc,
                transaction);

    }

    /**
     * Shares to specified channel
     *
     * @param activity activity
     * @param type share channel
     * @param shareUrl url of share
     * @param bitmap bitmap if exists
     * @param thumbUrl thumb url if exists
     * @param text title text
     * @param desc description text
     * @param transaction transaction id
     */
    public void shareToChannel(final Activity activity, int type,
                               String shareUrl, Bitmap bitmap, String thumbUrl, String text,
                               String desc, final String transaction) {
        // When offline, only a toast is shown. No share result or event follows.
        if (!NetworkUtils.isConnected(activity)) {
            Toast.makeText(activity, "网络未连接", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean toFriend = false;
        int i;
        // Maps the channel to a handler key. Cases 1 and 3 set toFriend and fall through to their
        // group's key.
        switch (type) {
            case 1: // Wechat chat
                toFriend = true;
            case 0: { // Wechat moments
                i = 0;
                break;
            }
            case 3: // QQ friend
                toFriend = true;
            case 4: { // QQ space
                i = 1;
                break;
            }
            case 2: { // Weibo
                i = 2;
                break;
            }
            // After copying, this falls through to default. With i = -1 no handler matches, so
            // nothing is dispatched and no result is reported.
            case 5: {
                /**复制链接点击执行*/
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                cm.setText(shareUrl);
                ToastUtils.makeText(activity, R.string.toast_share_copy_link_ok, Toast.LENGTH_SHORT).show();
            }
            default:
                i = -1;
        }
        // handlers.get(-1) is null, which ends unknown channels. An unavailable handler shows its
        // own toast.
        if (handlers.get(i) != null && handlers.get(i).isAvailable(activity, true)) {
            String title = buildShareText(type, shareUrl, text, desc, transaction);
            dispatchShare(activity, i, shareUrl, bitmap, thumbUrl, title, desc, toFriend, transaction);
        }
    }

    /**
     * Builds the share text; for Weibo the share url is appended.
     *
     * @param type share channel
     * @param shareUrl url of share
     * @param text text description
     * @param desc desc text
     * @param transaction transaction id
     * @return text to share
     */
    private String buildShareText(int type, String shareUrl, String text, String desc, String
            transaction) {
        // The result is a fixed prefix plus text. For channel 2 (Weibo) a space and shareUrl are
        // appended.
        StringBuilder sb = new StringBuilder();
        sb.append("示例应用:");
        sb.append(text);
        if (type == 2) {
            sb.append(" ").append(shareUrl);
        }
        return sb.toString();
    }

    private void dispatchShare(Activity activity, int selectedHandlePos,
                               String shareUrl, Bitmap bitmap, String thumbUrl, String text,
                               String desc, boolean toFriend, String transaction) {
        ShareTarget shareT = handlers.get(selectedHandlePos);
        if (shareT != null) {
            // text goes into the title slot and desc into the description slot. Weibo uses the
            // title slot as its post text.
            shareT.share(activity, text, desc, shareUrl, bitmap, thumbUrl, toFriend, transaction);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < handlers.size(); i++) {
            // Uses keyAt here, unlike the other loops, so it does not depend on keys being
            // contiguous.
            ShareTarget target = handlers.get(handlers.keyAt(i));
            target.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles a share result: shows a toast, reports it and posts an event
     *
     * @param context context
     * @param destType share type
     * @param status status
     * @param result result
     */
    public static void onShareResult(Context context, int destType, int status, String result) {

        /** 0 取消,1 成功,2 失败 */

        /**分享渠道*/
        String way = "";
        // The label comes from the last recorded channel, not destType. Channel 5 gets an
        // empty label.
        if (shareChannel == 1) {
            way = "微信";
        } else if (shareChannel == 0) {
            way = "朋友圈";
        } else if (shareChannel == 2) {
            way = "新浪微博";
        } else if (shareChannel == 4) {
            way = "QQ空间";
        } else if (shareChannel == 3) {
            way = "QQ";
        }

        switch (status) {
            // A cancel is reported to stats as "failed", the same as an error.
            case 0:
                Toast.makeText(context, R.string.toast_share_cancel, Toast.LENGTH_LONG).show();
                StatsReporter.reportShare(shareId, way, getSourceName(), "failed");
                break;
            case 2:
                Toast.makeText(context, R.string.toast_share_fail, Toast.LENGTH_LONG).show();
                //分享失败
                StatsReporter.reportShare(shareId, way, getSourceName(), "failed");
                break;
            case 1:
                Toast.makeText(context, R.string.toast_share_success, Toast.LENGTH_LONG).show();
                // Success is reported and counted only while shareId is non-empty. Clearing it
                // means a repeated success for the same share is not counted twice; cancel and
                // error do not clear it.
                if (!TextUtils.isEmpty(shareId)) {
                    StatsReporter.reportShare(shareId, way, getSourceName(), "success");
                    ContentApi.countShare(shareId, shareType);
                    shareId = "";
                }
                break;
            default:
                break;
        }
        // Posted for every status, including unknown ones.
        EventBus.getDefault().post(new ValueHolder(4));

    }

    /**
     * Content types 1 and 3 both map to "video". Unknown types give "".
     */
    private static String getSourceName() {
        String sourceName = "";
        switch (shareType) {
            case 1:
            case 3:
                sourceName = "video";
                break;
            case 2:
                sourceName = "album";
                break;
            case 4:
                sourceName = "live";
                break;
            case 0:
                sourceName = "netease";
                break;
            default:
        }
        return sourceName;
    }

    public static final class ShareKeys {
        public final static String buildKey(String type, String id) {
            if ("videoId".equals(type)) {
                return "videoId_" + id;
            } else if ("channelId".equals(type)) {
                return "channelId_" + id;
            } else if ("special".equals(type)) {
                return "special_" + id;
            } else if ("live".equals(type)) {
                return "live_" + id;
            } else if ("album".equals(type)) {
                return "album_" + id;
            }
            // An unrecognised type gets the current time in milliseconds. Calls in different
            // milliseconds therefore get different keys.
            return String.valueOf(System.currentTimeMillis());
        }

    }
}
