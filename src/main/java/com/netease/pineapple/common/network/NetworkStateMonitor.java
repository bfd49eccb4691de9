package com.netease.pineapple.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.pineapple.common.log.Logger;

/**
 * Keeps the state of the network that ConnectionChangeReceiver reports on each change.
 */
public class NetworkStateMonitor {

    private static final NetworkStateMonitor INSTANCE = new NetworkStateMonitor();

    private boolean connected;

    public static NetworkStateMonitor getInstance() {
        return INSTANCE;
    }

    public void onConnectionChanged(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean nowConnected = info != null && info.isConnected();
        if (nowConnected != connected) {
            connected = nowConnected;
            Logger.log("NetworkStateMonitor", connected ? "connected: " + info.getTypeName() : "disconnected");
        }
    }
}
