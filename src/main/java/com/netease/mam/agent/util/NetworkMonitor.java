/*
 * Listens for connectivity-change broadcasts and, on each one, refreshes network-dependent state
 * on a background thread: the network type, the recent diagnosis state, the DNS cache and the
 * client IP. start registers the receiver and stop unregisters it.
 */
package com.netease.mam.agent.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.mam.agent.netdiagno.NetDiagnoAutoTrigger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkMonitor {
  private Context context;

  private ConnectionChangeReceiver connectionReceiver;

  /**
   * Set when registerReceiver throws. The receiver is then dropped, so stop has nothing to
   * unregister.
   */
  private boolean registerFailed = false;

  private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

  private final Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      // Runs first, so the client IP refresh, which checks NetworkUtil.getNetworkType(), sees the
      // updated type.
      NetworkUtil.updateNetworkType(context);

      NetDiagnoAutoTrigger.resetRecent();

      DnsCache.refreshOnNetworkChange();

      ClientIpFetcher.refreshClientIp();
    }
  };

  public void start(Context context) {
    this.context = context;

    connectionReceiver = new ConnectionChangeReceiver();

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

    try {
      context.registerReceiver(connectionReceiver, intentFilter);
    } catch (Exception e) {
      registerFailed = true;
      connectionReceiver = null;
      AgentLog.logDebug(e.getMessage());
    }
  }

  public void stop() {
    if (context != null) {
      if (connectionReceiver != null) {
        context.unregisterReceiver(connectionReceiver);
        connectionReceiver = null;
      }
    }

    context = null;
  }

  boolean isRegisterFailed() {
    return registerFailed;
  }

  public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
        // The work goes to a single-thread executor, off the broadcast thread, and queued changes
        // run one at a time in arrival order.
        singleThreadExecutor.submit(mRunnable);
      }
    }
  }
}
