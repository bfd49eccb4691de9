/*
 * Drives the Getui push SDK through the PushController contract. The constructor stores the
 * context and runs initPush at once, so every later call reuses that context and the SDK's
 * singleton PushManager. initPush registers the activity, intent service and core service before
 * startPush and stopPush switch delivery on or off.
 */
package com.netease.push.newpush.controller;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.netease.push.newpush.NtesPushBuilder;
import com.netease.push.newpush.PushGTActivity;
import com.netease.push.newpush.service.PushGTIntentService;
import com.netease.push.newpush.service.PushNewGTCoreService;

import java.lang.reflect.Method;

/**
 * 个推推送控制器
 */

public class PushGTController implements PushController {

    private static final String TAG = PushGTController.class.getSimpleName();

    private Context mContext;

    public PushGTController(Context context, NtesPushBuilder builder) {
        mContext = context;
        initPush(builder);
    }

    @Override
    public void initPush(NtesPushBuilder builder) {
        // The reflective activity registration has its own try, so its failure does not skip the
        // later SDK calls. Failures are logged.
        try {
            // registerPushActivity is looked up by name as a declared method and made accessible,
            // so it can be called even if it is not public. If the method is absent,
            // getDeclaredMethod throws and the first catch logs it.
            Method declaredMethod = PushManager.class.getDeclaredMethod("registerPushActivity", new Class[]{Context.class, Class.class});
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(PushManager.getInstance(), mContext, PushGTActivity.class);
        } catch (Throwable e) {
            Log.w(TAG, "registerPushActivity failed", e);
        }
        try {
            PushManager.getInstance().registerPushIntentService(mContext, PushGTIntentService.class);
            PushManager.getInstance().initialize(mContext, PushNewGTCoreService.class);
        } catch (Throwable e) {
            Log.w(TAG, "initPush failed", e);
        }
        Log.i(TAG, "initPush");
    }

    @Override
    public void startPush() {
        PushManager.getInstance().turnOnPush(mContext);
    }

    @Override
    public void stopPush() {
        PushManager.getInstance().turnOffPush(mContext);
    }

    /**
     * Left empty, so removing this controller does not change any Getui SDK state.
     */
    @Override
    public void remove() {

    }
}
