/*
 * Stand-in for Huawei push (com.huawei.hms.support.api.push), which isn't served: a connected
 * client gets this install's token, which also reaches the app's PushReceiver by broadcast, as
 * HMS delivers it; notification messages can be switched on and off.
 */
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPush {

    public static final String PUSH_API = "HuaweiPush.API";

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {

        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            Context context = client.getContext();
            String token = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE).getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                context.getSharedPreferences("hms_push", Context.MODE_PRIVATE).edit().putString("token", token).apply();
            }
            context.sendBroadcast(new Intent(PushReceiver.ACTION_REGISTRATION).setPackage(context.getPackageName())
                    .putExtra(PushReceiver.EXTRA_TOKEN, token));
            return new PendingResult<>(new TokenResult(token));
        }

        public void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable) {
            client.getContext().getSharedPreferences("hms_push", Context.MODE_PRIVATE).edit()
                    .putBoolean("notify", enable).apply();
        }
    }
}
