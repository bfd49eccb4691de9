/*
 * Accepts broadcasts whose action begins with the NETEASE_DOMAIN value from the app's metadata,
 * and forwards only message topics to the shared push service. The intent must carry non-empty
 * topic and message extras. A topic ending in broadcast or attachment, compared in lower case, is
 * sent on as MESSAGE_RECEIVED tagged platform_hy, and any other topic is dropped.
 */
package com.netease.push.newpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.netease.push.newpush.NtesPushManager;
import com.netease.push.newpush.PushUtils;

import java.util.Locale;

public class PushHYReceiver extends BroadcastReceiver {
    
    public static final String TAG = PushHYReceiver.class.getName();
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, TAG);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        String netease_domain = PushUtils.getStrMetaData(context,
                "NETEASE_DOMAIN");
        // An absent or empty domain rejects every broadcast, since there is no prefix to match.
        if (TextUtils.isEmpty(netease_domain) || TextUtils.isEmpty(action)
                || !action.startsWith(netease_domain)) {
            return;
        }
        String topic = intent.getStringExtra("topic");
        String message = intent.getStringExtra("message");
        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
            return;
        }
        // Lower-casing lets a topic such as Chat.BROADCAST pass the suffix test.
        topic = topic.toLowerCase(Locale.getDefault());
        if (topic.endsWith("broadcast") || topic.endsWith("attachment")) {
            Log.i(TAG, message);
            if (TextUtils.isEmpty(message)) {
                return;
            }
            
            Bundle bundle = new Bundle();
            bundle.putString("extra_message", message);
            bundle.putString("EXTRA_PLATFORM",
                    "platform_hy");
            NtesPushManager.startPushIntentService(context,
                    "com.netease.push.MESSAGE_RECEIVED", bundle);
        }
    }
    
}
