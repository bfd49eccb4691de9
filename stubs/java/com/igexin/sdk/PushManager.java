/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which isn't served: keeps the
 * app's push activity and intent service, and starts the app's core service, which registers a
 * client id and hands on the messages of the stand-in server (see PushService).
 */
package com.igexin.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    Class<? extends GTIntentService> intentService;
    Class<? extends Service> coreService;
    private Class<? extends Activity> pushActivity;
    volatile boolean on = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Not public in the SDK either; the app reaches it by reflection. */
    @SuppressWarnings("unchecked")
    private void registerPushActivity(Context context, Class activity) {
        pushActivity = activity;
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> service) {
        intentService = service;
    }

    public <T extends Service> void initialize(Context context, Class<T> service) {
        coreService = service;
        context.startService(new Intent(context, service));
    }

    public void turnOnPush(Context context) {
        on = true;
        if (coreService != null) {
            context.startService(new Intent(context, coreService));
        }
    }

    public void turnOffPush(Context context) {
        on = false;
    }
}
