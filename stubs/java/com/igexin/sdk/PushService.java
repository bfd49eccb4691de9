/*
 * Stand-in for the Getui push SDK's core service (com.igexin.sdk), which isn't served. When
 * started and push is on, it gives this install a client id and takes the "gt" messages the
 * stand-in server holds (GET /push/messages, at the host that the setting vcr.server names), and
 * hands each to the app's GTIntentService, as the SDK does.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class PushService extends Service {

    static final String HOST = "http://gt.push.example";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final PushManager manager = PushManager.getInstance();
        if (manager.on && manager.intentService != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deliver(manager.intentService);
                }
            }).start();
        }
        return START_STICKY;
    }

    private void deliver(Class<? extends GTIntentService> target) {
        String clientId = getSharedPreferences("getui", Context.MODE_PRIVATE).getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            getSharedPreferences("getui", Context.MODE_PRIVATE).edit().putString("cid", clientId).apply();
        }
        startService(new Intent(this, target).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        try {
            String base = System.getProperty("vcr.server", HOST);
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/push/messages?platform=gt&device="
                    + URLEncoder.encode(clientId, "UTF-8")).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray messages = new JSONObject(out.toString("UTF-8")).optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                byte[] payload = messages.getJSONObject(i).optString("message").getBytes("UTF-8");
                startService(new Intent(this, target).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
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
