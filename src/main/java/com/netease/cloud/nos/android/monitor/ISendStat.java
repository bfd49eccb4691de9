package com.netease.cloud.nos.android.monitor;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What an app hands MonitorService over its binder: the monitor's config and each upload's
 * statistic. SendStatProxy is the calling side, SendStatStub the service's.
 */
public interface ISendStat extends IInterface {

    void sendConfig(MonitorConfig config) throws RemoteException;

    /** True when the service keeps item. */
    boolean sendStatistic(StatisticItem item) throws RemoteException;
}
