/*
 * Stand-in for the HY push service's message service (com.netease.pushservice.core), which isn't
 * served. Instead of the SDK's socket to host:port it asks the stand-in server (at that host, or
 * the one the setting vcr.server names) for its "hy" messages (GET /push/messages) when started,
 * and broadcasts each to the app as the SDK does: action <domain>.PUSH_MESSAGE, extras topic and
 * message.
 */
package com.netease.pushservice.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class NetEasePushMessageService_V1 extends Service {

    public static Intent getIntent() {
        return new Intent(ServiceManager.context, NetEasePushMessageService_V1.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final ServiceManager manager = ServiceManager.getInstance();
        if (manager.domain != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deliver(manager);
                }
            }).start();
        }
        return START_STICKY;
    }

    private void deliver(ServiceManager manager) {
        try {
            String base = System.getProperty("vcr.server", "http://" + manager.host + ":" + manager.port);
            InputStream in = new URL(base + "/push/messages?platform=hy&device="
                    + URLEncoder.encode(String.valueOf(manager.deviceId), "UTF-8")).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray messages = new JSONObject(out.toString("UTF-8")).optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                sendBroadcast(new Intent(manager.domain + ".PUSH_MESSAGE").setPackage(getPackageName())
                        .putExtra("topic", message.optString("topic"))
                        .putExtra("message", message.optString("message")));
            }
        } catch (Exception e) {
            // offline: nothing to hand on
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
