package com.netease.cloud.nos.android.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's side of ISendStat: reads the calls SendStatProxy writes (code 1 sendStatistic,
 * 2 sendConfig) and writes their answers.
 */
public abstract class SendStatStub extends Binder implements ISendStat {

    private static final String DESCRIPTOR = "com.netease.cloud.nos.android.monitor.ISendStat";

    /** Calls go through SendStatProxy's parcels, whether the service runs in this process or not. */
    public static ISendStat asInterface(IBinder binder) {
        return binder == null ? null : new SendStatProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            data.enforceInterface(DESCRIPTOR);
            boolean kept = sendStatistic(data.readInt() != 0 ? StatisticItem.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            reply.writeInt(kept ? 1 : 0);
            return true;
        }
        if (code == 2) {
            data.enforceInterface(DESCRIPTOR);
            sendConfig(data.readInt() != 0 ? MonitorConfig.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
