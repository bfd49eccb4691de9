/*
 * Bridges the Meizu push SDK to the shared push service, and only registration does any work. When
 * the SDK reports a register status holding a non-empty push id, the id is packed with the
 * platform tag platform_mz and passed on as the REGISTRATION action. The plain onRegister callback
 * and the unregister, tag, alias and switch status callbacks are left empty. Notification arrival
 * and builder updates fall through to the SDK base class.
 */
package com.netease.push.newpush.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.netease.push.newpush.NtesPushManager;

public class PushMZReceiver extends MzPushMessageReceiver {
    public static final String TAG = "PushMZReceiver";
    
    @Override
    public void onRegister(Context context, String pushid) {
    }
    
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        /**
         * 改方法为sdk调用接口方法，最好在这个地方获取pushid
         */
        if (null != registerStatus && !TextUtils.isEmpty(registerStatus.getPushId())) {
            String pushid = registerStatus.getPushId();
            Log.i(TAG, "onReceivePushId -> MZPushId = " + pushid);
            
            Bundle bundle = new Bundle();
            bundle.putString("extra_registration_id", pushid);
            bundle.putString("EXTRA_PLATFORM", "platform_mz");
            NtesPushManager.startPushIntentService(context, "com.netease.push.REGISTRATION", bundle);
        }
    }
    
    @Override
    public void onUnRegister(Context context, boolean b) {
        
    }
    
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unregisterstatus) {
    }
    
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subtagsstatus) {
    }
    
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushswitchstatus) {
    }
    
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subaliasstatus) {
    }
    
    /**
     * It carries no override annotation, but it has the same name and signature as the base class
     * method it calls through super, so it still replaces that method and simply delegates to it.
     */
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContent) {
        super.onNotificationArrived(context, title, content, selfDefineContent);
    }
    
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushnotificationbuilder) {
        super.onUpdateNotificationBuilder(pushnotificationbuilder);
    }
    
}
