/*
 * Connection callback bound to one StatManager. On connect it stores the wrapped service in
 * owner.sendStat, then pushes the config, flushes pending statistics and ends the connect step. On
 * disconnect it clears the field.
 */
package com.netease.cloud.nos.android.monitor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.netease.cloud.nos.android.util.Logger;

class StatServiceConnection implements ServiceConnection {
  final StatManager owner;

  StatServiceConnection(StatManager owner) {
    this.owner = owner;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    owner.sendStat = SendStatStub.asInterface(service);

    Logger.log(StatManager.TAG, "Stat onServiceConnected, instSendStat=" + owner.sendStat);

    // The config is sent first, so the service holds it before any queued statistic arrives.
    owner.pushConfig();
    owner.pushPendingStats();
    owner.finishConnect();
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    owner.sendStat = null;
  }

}
