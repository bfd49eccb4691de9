/*
 * Base class for the app's push handler. It runs on IntentService's worker thread and unpacks an
 * intent whose extras hold an action string and an args bundle. It then dispatches to one of three
 * abstract callbacks that a subclass supplies. Each callback receives the service itself as
 * context, the EXTRA_PLATFORM tag, and the message or registration id from args.
 */
package com.netease.push.newpush.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class NtesPushIntentService extends IntentService {
    public static final String TAG = "NtesPushIntentService";
    
    public NtesPushIntentService() {
        // The name passed to the superclass is used to name its worker thread.
        super(TAG);
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null)
            return;
        Bundle bundle = intent.getExtras();
        String action = bundle.getString("action");
        Bundle args = bundle.getBundle("args");
        if (TextUtils.isEmpty(action) || args == null) {
            return;
        }
        
        // Any action other than these three, such as NOTIFICATION_RECEIVED, matches no case and
        // calls nothing.
        switch (action) {
            case "com.netease.push.NOTIFICATION_OPENED":
                onNotificationClick(this, args.getString("EXTRA_PLATFORM"), args.getString("extra_message"));
                break;
            case "com.netease.push.REGISTRATION":
                onReceivePushId(this, args.getString("EXTRA_PLATFORM"), args.getString("extra_registration_id"));
                break;
            case "com.netease.push.MESSAGE_RECEIVED":
                onReceivePushMessage(this, args.getString("EXTRA_PLATFORM"), args.getString("extra_message"));
                break;
            
        }
        
    }
    
    protected abstract void onNotificationClick(
            Context context, String platform, String message);
    
    protected abstract void onReceivePushId(
            Context context, String platform, String registrationID);
    
    protected abstract void onReceivePushMessage(
            Context context, String platform, String message);
}
