/*
 * Relays Huawei push callbacks into the app's shared push pipeline. Only the token callback does
 * real work. It packs the token and the platform tag platform_hw into a bundle and passes it to
 * NtesPushManager.startPushIntentService under the REGISTRATION action. The state callback only
 * logs, pass-through data is ignored, and events go to the superclass.
 */
package com.netease.push.newpush.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.netease.push.newpush.NtesPushManager;

public class PushHWRevicer extends PushReceiver {
    public static final String TAG = "HuaweiPushRevicer";
    public static final String ACTION_UPDATEUI = "action.updateUI";
    
    /*
     *连接的华为push服务器发生变化的时候会调用
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.i("TAG", "Push连接状态为:" + pushState);
    }
    
    /*
     *收到透传消息 data即透传内容 返回false，不做其他处理
     */
    @Override
    public boolean onPushMsg(Context context, byte[] data, Bundle extras) {
       
        return false;
    }
    
    /*
    *收到event，交由父类处理
    */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }
    
    /*
     *返回push机器的token  token为String
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i(TAG, "onReceivePushId -> HWPushId = " + token);
        
        Bundle bundle = new Bundle();
        // The keys extra_registration_id and EXTRA_PLATFORM match what NtesPushIntentService reads
        // for the REGISTRATION case.
        bundle.putString("extra_registration_id", token);
        bundle.putString("EXTRA_PLATFORM",
                "platform_hw");
        NtesPushManager.startPushIntentService(context,
                "com.netease.push.REGISTRATION", bundle);
        
    }
}
