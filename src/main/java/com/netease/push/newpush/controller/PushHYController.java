/*
 * Runs the NetEase in-house push service through its singleton ServiceManager. initPush, called
 * from the constructor, reads the host from manifest metadata and initialises the manager. It then
 * reads the domain and product key back from the manager, registers the device with the old device
 * id as an extra, attaches connect and disconnect log handlers, and calls startPush itself.
 * stopPush unbinds and stops the message service, and remove detaches the event handlers.
 */
package com.netease.push.newpush.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.netease.push.newpush.NtesPushBuilder;
import com.netease.push.newpush.PushUtils;
import com.netease.pushservice.core.NetEasePushMessageService_V1;
import com.netease.pushservice.core.ServiceManager;
import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventHandler;
import com.netease.pushservice.event.EventType;

import java.util.HashMap;
import java.util.Map;

public class PushHYController implements PushController {

    private static final String TAG = "PushHYController";

    private ServiceManager mServiceManager;

    private String domain;
    private String productKey;
    private String productVersion;

    private Context mContext;

    public PushHYController(Context context, NtesPushBuilder builder) {
        mContext = context;
        initPush(builder);
    }

    @Override
    public void initPush(NtesPushBuilder builder) {
        initHYPushService(builder);
    }

    @Override
    public void startPush() {
        // Debug mode is switched off through the static setter before every start.
        ServiceManager.setDebugModel(false);
        if (mServiceManager != null) {
            mServiceManager.startService(mContext);
            Log.i(TAG, "startPush");
        }

    }

    @Override
    public void stopPush() {
        if (mServiceManager != null) {
            // Android destroys a service that is both started and bound only after it is stopped
            // and every binding is released. That is why the unbind is paired with the stopService
            // call below.
            mServiceManager.unboundService(mContext);
            Intent pushService = NetEasePushMessageService_V1.getIntent();
            mContext.stopService(pushService);
        }
    }

    @Override
    public void remove() {
        if (mServiceManager != null) {
            Log.i(TAG, "remove");
            mServiceManager.removeEventHandler(mContext);
        }
    }

    private void initHYPushService(NtesPushBuilder builder) {
        // The manager is assigned before any check. Even when init returns early on a missing host
        // or device id, startPush, stopPush and remove still find it non-null.
        mServiceManager = ServiceManager.getInstance();
        String host = PushUtils.getStrMetaData(mContext, "NETEASE_HOST");
        if (TextUtils.isEmpty(host)) {
            Log.e(TAG, "host is empty , can not init");
            return;
        }
        // The metadata host is passed with the constant 6002. The domain and product key are read
        // from the manager only after this init.
        mServiceManager.init(host, 6002,
                mContext);

        domain = mServiceManager
                .getProperty("NETEASE_DOMAIN");
        productKey = mServiceManager
                .getProperty("NETEASE_PRODUCT_KEY");
        productVersion = PushUtils.getAppVersion(mContext);

        Map<String, String> extra = new HashMap<>();

        // Without a builder, an HY sub-builder or a non-empty device id, init stops here. Nothing
        // is registered and startPush is not called, although the manager is already initialised
        // with the host.
        if (builder == null || builder.mIHYBuilder == null || TextUtils.isEmpty(builder.mIHYBuilder.getDeviceId())) {
            Log.e(TAG, "deviceId isEmpty, HYPushService init Failed");
            return;
        }

        extra.put("oldDeviceId",
                builder.mIHYBuilder.getDeviceId());

        mServiceManager.register(mContext, domain, productKey,
                productVersion, extra, new EventHandler() {

                    @Override
                    public void processEvent(Event event) {
                        if (event.isSuccess()) {
                            Log.i(TAG, "register successfully");
                        }
                    }
                });

        mServiceManager.addEventHandler(mContext, EventType.SERVICE_CONNECT,
                new EventHandler() {
                    @Override
                    public void processEvent(Event event) {
                        Log.i(TAG, "register successfully");
                    }
                });

        mServiceManager.addEventHandler(mContext, EventType.SERVICE_DISCONNECT,
                new EventHandler() {
                    @Override
                    public void processEvent(Event event) {
                        Log.i(TAG, "disconnect from server!!!");
                    }
                });

        Log.i(TAG, "ServiceManager init");
        // This is reached only after registration was requested, so a successful init also starts
        // the service without the caller calling startPush.
        startPush();

    }
}
