/*
 * Stand-in for the OPPO push SDK's PushManager (com.coloros.mcssdk), which isn't served:
 * registering gives this install a register id and reports it to the callback, as the SDK does.
 */
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushAdapter;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        String registerId = context.getSharedPreferences("oppo_push", Context.MODE_PRIVATE).getString("registerId", null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences("oppo_push", Context.MODE_PRIVATE).edit().putString("registerId", registerId).apply();
        }
        callback.onRegister(0, registerId);
    }
}
