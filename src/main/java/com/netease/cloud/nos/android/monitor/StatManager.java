package com.netease.cloud.nos.android.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.netease.cloud.nos.android.config.HostConfig;
import com.netease.cloud.nos.android.service.MonitorService;
import com.netease.cloud.nos.android.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands upload statistics to MonitorService: binds it, and once bound sends it the monitor's
 * config and the statistics kept meanwhile, then unbinds.
 */
public class StatManager {

    static final String TAG = "StatManager";

    /** The service's binder, as SendStatConnection keeps it. */
    static ISendStat iSendStat;

    /** The service's binder while StatServiceConnection holds it. */
    ISendStat sendStat;

    private final Context context;
    private final StatServiceConnection connection = new StatServiceConnection(this);
    private final List<StatisticItem> pendingStats = new ArrayList<>();

    public StatManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Keeps item until MonitorService is bound, and binds it. */
    public synchronized void addStat(StatisticItem item) {
        pendingStats.add(item);
        if (!context.bindService(new Intent(context, MonitorService.class), connection, Context.BIND_AUTO_CREATE)) {
            Logger.log(TAG, "MonitorService can't be bound");
        }
    }

    void pushConfig() {
        try {
            sendStat.sendConfig(new MonitorConfig(HostConfig.getInstance().getMonitorHost()));
        } catch (RemoteException e) {
            Logger.log(TAG, "sendConfig failed: " + e);
        }
    }

    /** Sends the kept statistics; those the service doesn't take stay. */
    synchronized void pushPendingStats() {
        try {
            for (Iterator<StatisticItem> it = pendingStats.iterator(); it.hasNext(); ) {
                if (sendStat.sendStatistic(it.next())) {
                    it.remove();
                }
            }
        } catch (RemoteException e) {
            Logger.log(TAG, "sendStatistic failed: " + e);
        }
    }

    void finishConnect() {
        context.unbindService(connection);
    }
}
