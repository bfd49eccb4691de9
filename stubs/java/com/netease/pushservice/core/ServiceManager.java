/*
 * Stand-in for the HY push service's ServiceManager (com.netease.pushservice.core), which isn't
 * served: keeps the host, domain and device the app registers, reads the SDK's properties from
 * the manifest's meta-data, reports its events to the app's handlers, and starts the message
 * service (NetEasePushMessageService_V1), which takes the messages of the stand-in server.
 */
package com.netease.pushservice.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventHandler;
import com.netease.pushservice.event.EventType;

import java.util.EnumMap;
import java.util.Map;

public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    static Context context;
    String host;
    int port;
    String domain;
    String deviceId;
    private final Map<EventType, EventHandler> handlers = new EnumMap<>(EventType.class);

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public static void setDebugModel(boolean debug) {
    }

    public void init(String host, int port, Context context) {
        this.host = host;
        this.port = port;
        ServiceManager.context = context.getApplicationContext();
    }

    /** The SDK's settings, read from the manifest's meta-data. */
    public String getProperty(String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void register(Context context, String domain, String productKey, String productVersion,
                         Map<String, String> extra, EventHandler handler) {
        this.domain = domain;
        this.deviceId = extra == null ? null : extra.get("oldDeviceId");
        handler.processEvent(new Event(EventType.REGISTER, domain != null && deviceId != null));
    }

    public void addEventHandler(Context context, EventType type, EventHandler handler) {
        handlers.put(type, handler);
    }

    public void removeEventHandler(Context context) {
        handlers.clear();
    }

    public void startService(Context context) {
        context.startService(NetEasePushMessageService_V1.getIntent());
        fire(EventType.SERVICE_CONNECT);
    }

    public void unboundService(Context context) {
        fire(EventType.SERVICE_DISCONNECT);
    }

    private void fire(EventType type) {
        EventHandler handler = handlers.get(type);
        if (handler != null) {
            handler.processEvent(new Event(type, true));
        }
    }
}
