/*
 * Registers with the OPPO push SDK and forwards the push id it returns to the app's push intent
 * service. initPush is empty, so the constructor only stores the context. startPush reads the key
 * and secret from manifest metadata each time it runs and then starts registration. stopPush and
 * remove do nothing.
 */
package com.netease.push.newpush.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.netease.push.newpush.NtesPushBuilder;
import com.netease.push.newpush.NtesPushManager;
import com.netease.push.newpush.PushUtils;

public class PushOppoController implements PushController {
    public static final String TAG = "PushOppoController";

    private Context mContext;
    private String mAppKey;
    private String mAppSecret;

    public PushOppoController(Context context, NtesPushBuilder builder) {
        mContext = context;
        initPush(builder);
    }

    @Override
    public void initPush(NtesPushBuilder builder) {

    }

    @Override
    public void startPush() {
        try {
            mAppKey = PushUtils.getIntMetaData(mContext, "OPPO_APP_KEY");
            mAppSecret = PushUtils.getStrMetaData(mContext, "OPPO_APP_SECRET");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Missing metadata, including a read that threw above, ends startPush with only a log line
        // and no registration.
        if (TextUtils.isEmpty(mAppKey) || TextUtils.isEmpty(mAppSecret)) {
            Log.e(TAG, "OPPO PushId or PushKey is empty");
            return;
        }
        PushManager.getInstance().register(mContext, mAppKey, mAppSecret, new PushAdapter() {
            @Override
            public void onRegister(int i, String pushId) {
                super.onRegister(i, pushId);
                // An empty id produces no message. A non-empty id is put in a Bundle with the
                // platform tag and sent through NtesPushManager under the REGISTRATION action.
                if (!TextUtils.isEmpty(pushId)) {
                    Log.i(TAG, "onReceivePushId -> OPPOPushId = " + pushId);
                    Bundle data = new Bundle();
                    data.putString("extra_registration_id", pushId);
                    data.putString("EXTRA_PLATFORM", "platform_OPPO");
                    NtesPushManager.startPushIntentService(mContext, "com.netease.push.REGISTRATION", data);
                }
            }
        });
    }

    @Override
    public void stopPush() {

    }

    @Override
    public void remove() {

    }
}
