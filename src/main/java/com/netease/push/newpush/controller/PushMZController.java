/*
 * Registers with the Meizu push SDK using an app id and key read from manifest metadata, and
 * toggles delivery through switchPush. initPush, run by the constructor, stores both values in
 * fields that startPush and stopPush reuse.
 */
package com.netease.push.newpush.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.PushManager;
import com.netease.push.newpush.NtesPushBuilder;
import com.netease.push.newpush.PushUtils;

/**
 * 魅族推送控制器
 */

public class PushMZController implements PushController {
    private static final String TAG = PushMZController.class.getSimpleName();

    private Context mContext;
    private String mAppId;
    private String mAppKey;

    public PushMZController(Context context, NtesPushBuilder builder) {
        mContext = context;
        initPush(builder);
    }

    @Override
    public void initPush(NtesPushBuilder builder) {
        // If either read throws, the trace is printed and the field stays unset, so the empty
        // check below then stops registration.
        try {
            mAppId = PushUtils.getIntMetaData(mContext, "MEIZU_APP_ID");
            mAppKey = PushUtils.getStrMetaData(mContext, "MEIZU_APP_KEY");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAppKey)) {
            Log.e(TAG, "PushId or PushKey can not be empty");
            return;
        }
        PushManager.register(mContext, mAppId, mAppKey);

    }

    @Override
    public void startPush() {
        // Both toggles return silently when the id or key was never loaded. switchPush receives
        // the push id the SDK reports at that moment and the constant 0.
        if (mContext == null || TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAppKey)) {
            return;
        }
        PushManager.switchPush(mContext, mAppId, mAppKey, PushManager.getPushId(mContext), 0, true);
    }

    @Override
    public void stopPush() {
        if (mContext == null || TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAppKey)) {
            return;
        }
        PushManager.switchPush(mContext, mAppId, mAppKey, PushManager.getPushId(mContext), 0, false);
    }

    @Override
    public void remove() {

    }
}
