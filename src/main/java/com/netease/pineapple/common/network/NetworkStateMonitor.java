/*
 * Tracks whether the device is connected and which network type it is on, and pushes changes to
 * listeners. A receiver calls onConnectionChanged on the shared instance for each system report.
 * That method compares the fresh state with the stored connected and type fields. Only when either
 * differs does it store the new pair and call every listener with it.
 */
package com.netease.pineapple.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.util.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the state of the network that ConnectionChangeReceiver reports on each change, and tells
 * the added listeners when the network type (NetworkUtils.getNetworkType2: -1 none, 0 wifi, 1 to
 * 4 mobile) or the connection changes.
 */
public class NetworkStateMonitor {

    private static final NetworkStateMonitor INSTANCE = new NetworkStateMonitor();

    private boolean connected;
    private int type = -1;
    /**
     * A copy-on-write list, so a listener may add or remove listeners while being notified; the
     * loop sees the list as it was when it began.
     */
    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkStateMonitor getInstance() {
        return INSTANCE;
    }

    public interface NetworkListener {
        void onNetworkStateChanged(int type, boolean connected);
    }

    public void addListener(NetworkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    public void onConnectionChanged(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean nowConnected = info != null && info.isConnected();
        int nowType = NetworkUtils.getNetworkType2(context);
        // Starting from false and -1, a first report of no network with type -1 notifies nobody.
        if (nowConnected != connected || nowType != type) {
            connected = nowConnected;
            type = nowType;
            Logger.log("NetworkStateMonitor", connected ? "connected: " + info.getTypeName() : "disconnected");
            for (NetworkListener listener : listeners) {
                listener.onNetworkStateChanged(type, connected);
            }
        }
    }
}
