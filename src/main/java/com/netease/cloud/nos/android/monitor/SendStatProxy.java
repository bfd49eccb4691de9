/*
 * Client-side binder proxy for ISendStat. Each call writes the interface token and its argument
 * into a pooled Parcel and makes a blocking transact on the wrapped binder. It then rethrows any
 * exception carried in the reply and recycles both parcels in finally.
 */
package com.netease.cloud.nos.android.monitor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SendStatProxy implements ISendStat {

  private IBinder binder;

  SendStatProxy(IBinder binder) {
    this.binder = binder;
  }

  @Override
  public void sendConfig(MonitorConfig config) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.netease.cloud.nos.android.monitor.ISendStat");
      // A leading 1 or 0 tells the receiving side whether a parcelled object follows, so a null
      // argument travels as the 0 alone.
      if (config != null) {
        data.writeInt(1);
        config.writeToParcel(data, 0);
      } else {
        data.writeInt(0);
      }
      // Transaction codes 2 here and 1 in sendStatistic must match the codes the receiving side
      // dispatches on.
      binder.transact(2, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public boolean sendStatistic(StatisticItem item) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.netease.cloud.nos.android.monitor.ISendStat");
      if (item != null) {
        data.writeInt(1);
        item.writeToParcel(data, 0);
      } else {
        data.writeInt(0);
      }
      binder.transact(1, data, reply, 0);
      reply.readException();
      int ret = reply.readInt();
      // The reply int is read as a boolean: 0 gives false, any other value gives true.
      return ret == 0 ? false : true;
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public IBinder asBinder() {
    return this.binder;
  }

}
