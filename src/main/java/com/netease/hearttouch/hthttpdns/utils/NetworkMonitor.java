/*
 * Listens for connectivity broadcasts on the application context and has HTHttpDNS check its cache
 * for each broadcast that arrives while a network is connected. start also initializes
 * NetworkTypeProvider, so it must run before anything reads the network type. A second stop does
 * nothing.
 */
package com.netease.hearttouch.hthttpdns.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.netease.hearttouch.hthttpdns.HTHttpDNS;

/**
 * Watches connectivity changes; on each one with a network, HTHttpDNS checks the cache for the
 * new network type.
 */
public class NetworkMonitor extends BroadcastReceiver {
    private Context mContext;

    public void start(Context context) {
        NetworkTypeProvider.init(context);
        mContext = context.getApplicationContext();
        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive also runs once right after
        // registering, with the current state.
        mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        if (mContext != null) {
            mContext.unregisterReceiver(this);
            mContext = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An empty type means no connected network, so a broadcast for a lost connection is
        // ignored.
        if (!TextUtils.isEmpty(NetworkTypeProvider.getNetworkType())) {
            HTHttpDNS.getInstance().checkCache();
        }
    }
}
