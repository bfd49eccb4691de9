/*
 * Receives Getui SDK callbacks and forwards two of them to the shared push service, tagged
 * platform_gt. A client id is passed on as the REGISTRATION action under extra_registration_id. A
 * message payload is turned into a string and passed on as MESSAGE_RECEIVED under extra_message.
 * Process id, online state and command results are only logged.
 */
package com.netease.push.newpush.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.netease.push.newpush.NtesPushManager;

public class PushGTIntentService extends GTIntentService {
    public static final String TAG = PushGTIntentService.class.getName();
    
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.i(TAG, "onReceiveServicePid -> " + pid);
    }
    
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Unlike the other receivers, this one forwards the client id without an emptiness check,
        // so a null or empty id still reaches the service.
        Log.i(TAG, "onReceivePushId -> GTPushId = " + clientId);
        
        Bundle bundle = new Bundle();
        bundle.putString("extra_registration_id", clientId);
        bundle.putString("EXTRA_PLATFORM",
                "platform_gt");
        NtesPushManager.startPushIntentService(context,
                "com.netease.push.REGISTRATION", bundle);
    }
    
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtMessage) {
        String message = null;
        Log.i(TAG, "onReceivePushMsg -> msg = ");
        
        byte[] payload = gtMessage.getPayload();
        if (payload != null) {
            // The bytes are decoded with the platform's default charset; a null payload sends
            // nothing.
            message = new String(payload);
            
            Bundle bundle = new Bundle();
            bundle.putString("extra_message", message);
            bundle.putString("EXTRA_PLATFORM",
                    "platform_gt");
            NtesPushManager.startPushIntentService(context,
                    "com.netease.push.MESSAGE_RECEIVED", bundle);
        }
        
    }
    
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.i(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }
    
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.i(TAG, "onReceiveCommandResult -> " + cmdMessage);
    }
}
