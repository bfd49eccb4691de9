/*
 * Forwards Xiaomi push results to the shared push service under the platform tag platform_xm. A
 * notification click is sent as NOTIFICATION_OPENED with its content. A notification arrival with
 * non-empty content is sent as NOTIFICATION_RECEIVED, and a successful register result is sent as
 * REGISTRATION with the registration id. Pass-through messages and other command results are
 * ignored.
 */
package com.netease.push.newpush.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.netease.push.newpush.NtesPushManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class PushXMReceiver extends PushMessageReceiver {
    public static final String TAG = "PushXMReceiver";
    
    /**
     * 透传消息到达客户端时调用，消息的内容完全由开发者定义。其中，onReceivePassThroughMessage是用来接收服务器向客户端发送的透传消息。
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        
    }
    
    /**
     * 小米推送用户点击通知栏上的消息时调用。
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Unlike the arrival path, the content is not checked for emptiness here, so a click with
        // null or empty content is still forwarded.
        if (message != null) {
            String content = message.getContent();
            
            Bundle bundle = new Bundle();
            bundle.putString("extra_message", content);
            bundle.putString("EXTRA_PLATFORM", "platform_xm");
            NtesPushManager.startPushIntentService(context, "com.netease.push.NOTIFICATION_OPENED", bundle);
            
        }
    }
    
    /**
     * 接收客户端向服务器发送命令后的响应结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        
    }
    
    /**
     * 通知类消息送达客户端时调用。
     */
    @Override
    public void onNotificationMessageArrived(Context context,
            MiPushMessage message) {
        Log.i(TAG, "onNotificationMessageArrived");
        if (message != null) {
            String content = message.getContent();
            if (!TextUtils.isEmpty(content)) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_message", content);
                bundle.putString("EXTRA_PLATFORM", "platform_xm");
                NtesPushManager.startPushIntentService(context, "com.netease.push.NOTIFICATION_RECEIVED", bundle);
            }
        }
    }
    
    /**
     * 客户端发送register命令后，小米的推送服务器响应结果时调用，该方法从MiPushCommandMessage中可以获得服务器响应的执行结果相关的信息，
     * 如客户端的regid等。
     */
    @Override
    public void onReceiveRegisterResult(Context context,
            MiPushCommandMessage message) {
        Log.i(TAG, "onReceiveRegisterResult");
        // The reason string is only logged and does not stop the steps below.
        if (!TextUtils.isEmpty(message.getReason())) {
            Log.i(TAG, message.getReason());
        }
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String regid = null;
        // The registration id is taken from the first command argument; with no arguments regid
        // stays null and the check below sends nothing.
        if (arguments != null && arguments.size() > 0) {
            regid = arguments.get(0);
        }        
        // Replies to any other command reaching this callback are ignored.
        if ("register".equals(command)) {
            // Result code 0 marks success here. For example, a register reply with code 0 and
            // argument list [abc] forwards abc, while any nonzero code or an empty id sends
            // nothing.
            if (message.getResultCode() == 0L && !TextUtils.isEmpty(regid)) {
                
                Log.i(TAG, "onReceivePushId -> XMPushId = " + regid);
                
                Bundle bundle = new Bundle();
                bundle.putString("extra_registration_id", regid);
                bundle.putString("EXTRA_PLATFORM", "platform_xm");
                NtesPushManager.startPushIntentService(context, "com.netease.push.REGISTRATION", bundle);
            }
        }
    }
}
