/*
 * Stand-in for the Xiaomi push SDK's MiPushClient (com.xiaomi.mipush.sdk), which isn't served:
 * registering gives this install a registration id and reports it to the app's
 * PushMessageReceiver by broadcast, as the SDK does; k, i and h are the SDK's getRegId,
 * resumePush and pausePush under the short names the app calls.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = prefs(context).getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs(context).edit().putString("regId", regId).putString("appId", appId).apply();
        }
        MiPushCommandMessage message = new MiPushCommandMessage("register", Collections.singletonList(regId), 0L, null);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, message));
    }

    /** The registration id, or null before registering. */
    public static String k(Context context) {
        return prefs(context).getString("regId", null);
    }

    /** Resumes push. */
    public static void i(Context context) {
        prefs(context).edit().putBoolean("paused", false).apply();
    }

    /** Pauses push. */
    public static void h(Context context) {
        prefs(context).edit().putBoolean("paused", true).apply();
    }
}
