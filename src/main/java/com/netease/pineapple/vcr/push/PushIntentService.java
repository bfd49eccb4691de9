/*
 * Receives push ids and messages from the push SDK for each platform; ids are saved per platform
 * in PrefsManager. handleMessage parses a message by platform and drops it if title or content is
 * empty or the SDK's unique-id check rejects it. Otherwise it stores the message in the local
 * cache, flagged by whether push was enabled. It shows a notification only for types listed in
 * PUSH_TYPE. Notification clicks are only logged.
 */
package com.netease.pineapple.vcr.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.analytics.LocalDataCache;
import com.netease.pineapple.vcr.analytics.PushNotifier;
import com.netease.pineapple.vcr.db.PushMsgDbBean;
import com.netease.pineapple.vcr.entity.PushMsgBean;
import com.netease.push.newpush.NtesPushManager;
import com.netease.push.newpush.service.NtesPushIntentService;

public class PushIntentService extends NtesPushIntentService {
    @Override
    protected void onReceivePushId(Context context, String platForm, String pushId) {
        Log.i("PushIntentService", "platForm -- pushId ===> " + platForm + " -- " + pushId);
        PrefsManager.getInstance().putPushId(platForm, pushId);
    }

    @Override
    protected void onReceivePushMessage(Context context, String platForm, String message) {
        Log.i("PushIntentService", "收到透传消息 platForm -- message ===> " + platForm + " -- " + message);
        handleMessage(context, platForm, message);
    }

    @Override
    protected void onNotificationClick(Context context, String platForm, String message) {
        Logger.warn("PushIntentService", "通知栏点击 platForm -- message ===> " + platForm + " -- " + message);
    }

    private void handleMessage(Context context, String platform, String message) {
        PushMsgBean bean = null;
        // Each platform has its own parser; a message from any other platform leaves bean null and
        // is dropped.
        if ("platform_hy".equals(platform)) {
            bean = ResponseParser.parseLatestPushMsg(message);
        } else if ("platform_gt".equals(platform)) {
            bean = ResponseParser.parsePushMsg(message);
        }
        // A message that came through another platform today already is dropped.
        if (bean != null && !TextUtils.isEmpty(bean.getTitle()) && !TextUtils.isEmpty(bean.getContent())
                && NtesPushManager.getInstance().needShowPushByUniqueId(context, bean.getId(), bean.getType(), bean.getTarget())) {
            // The receiving platform is set on the bean before it is saved and shown.
            bean.setPlatform(platform);
            PushMsgDbBean pushMsgDbBean = PushMsgDbBean.buildBean(bean);

            // showed is "1" when push is enabled on arrival and "0" otherwise. The message is
            // saved either way, and a failed save is only logged.
            if (pushMsgDbBean != null) {
                if (DeviceUtils.isPushEnabled()) {
                    pushMsgDbBean.setShowed("1");
                } else {
                    pushMsgDbBean.setShowed("0");
                }
                // 消息入库
                boolean success = LocalDataCache.getInstance().savePushMsg(pushMsgDbBean);
                if (success) {
                    Logger.log("push消息入库succ");
                } else {
                    Logger.log("push消息入库fail");
                }
            }

            // Every accepted message is saved, but only the codes in PUSH_TYPE get a notification.
            if (PUSH_TYPE.isSupportedPushType(bean.getType())) {
                PushNotifier.show(context, bean);
            }
        }
    }

    /**
     * String type codes carried in the message; PushActivity compares against the same codes to
     * choose the screen to open.
     */
    public enum PUSH_TYPE {
        TOPIC_V2("5"),
        VIDEO_V2("6"),
        TOPIC_COLLECTION("7"),
        WEB_V2("8"),
        BIG_WINNER("9");

        public String type;

        PUSH_TYPE(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Exact string match against each code, so "6" is supported, while "06" or a null type is
         * not.
         */
        public static boolean isSupportedPushType(String pushType) {
            PUSH_TYPE[] types = PUSH_TYPE.values();
            for (PUSH_TYPE type : types) {
                if (type.getType().equals(pushType)) {
                    return true;
                }
            }
            return false;
        }
    }
}
