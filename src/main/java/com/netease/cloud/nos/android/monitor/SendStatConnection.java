/*
 * Keeps a process-wide handle to the stat service: on connect the binder is wrapped by
 * SendStatStub.asInterface into the static StatManager.iSendStat, and on disconnect that field is
 * set back to null.
 */
package com.netease.cloud.nos.android.monitor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.netease.cloud.nos.android.util.Logger;

final class SendStatConnection implements ServiceConnection {

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    StatManager.iSendStat = SendStatStub.asInterface(service);
    Logger.log(StatManager.TAG, "Stat onServiceConnected, iSendStat=" + StatManager.iSendStat);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    StatManager.iSendStat = null;
  }

}
