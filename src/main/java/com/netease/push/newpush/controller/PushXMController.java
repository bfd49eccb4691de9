/*
 * Registers with Xiaomi MiPush using the app id and key from the builder's XM sub-builder, and
 * calls MiPushClient hooks from startPush and stopPush. The constructor runs initPush, and the
 * context is the only state kept.
 */
package com.netease.push.newpush.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.push.newpush.NtesPushBuilder;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushXMController implements PushController {

    private static final String TAG = PushXMController.class.getSimpleName();

    private Context mContext;

    public PushXMController(Context context, NtesPushBuilder builder) {
        mContext = context;
        initPush(builder);
    }

    @Override
    public void initPush(NtesPushBuilder builder) {
        // Any missing piece (builder, sub-builder, id or key) skips registerPush entirely and only
        // logs an error.
        if (builder == null || builder.mIXMBuilder == null || TextUtils.isEmpty(builder.mIXMBuilder.getAppId()) || TextUtils.isEmpty(builder.mIXMBuilder.getAppKey())) {
            Log.e(TAG, "MiPushId or MiPushKey can not be empty");
            return;
        }
        String appId = builder.mIXMBuilder.getAppId();
        String appKey = builder.mIXMBuilder.getAppKey();
        MiPushClient.registerPush(mContext, appId, appKey);
        Log.i(TAG, "initPush");
    }

    @Override
    public void startPush() {
        // The call below runs only when MiPushClient.k returns a non-empty string for this
        // context. stopPush has no such guard.
        if (!TextUtils.isEmpty(MiPushClient.k(mContext))) {
            MiPushClient.i(mContext);
        }
        Log.i(TAG, "startPush");
    }

    @Override
    public void stopPush() {
        MiPushClient.h(mContext);
        Log.i(TAG, "stopPush");
    }

    @Override
    public void remove() {

    }
}
