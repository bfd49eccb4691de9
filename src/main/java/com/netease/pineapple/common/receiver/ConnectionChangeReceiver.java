/*
 * Forwards every broadcast it receives to the shared network state monitor, passing the receiving
 * context; it does not inspect the intent.
 */
package com.netease.pineapple.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.pineapple.common.network.NetworkStateMonitor;

/**
 * 网络连接广播接收器
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStateMonitor.getInstance().onConnectionChanged(context);
    }
}
