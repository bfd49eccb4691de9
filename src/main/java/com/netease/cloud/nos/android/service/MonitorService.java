package com.netease.cloud.nos.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.netease.cloud.nos.android.config.HostConfig;
import com.netease.cloud.nos.android.monitor.MonitorConfig;
import com.netease.cloud.nos.android.monitor.SendStatStub;
import com.netease.cloud.nos.android.monitor.StatisticItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the upload statistics that StatManager sends over ISendStat, holds them and posts
 * them to the monitor host (PostMonitorDataTask) on a thread of its own after each one.
 */
public class MonitorService extends Service {

    public static final String TAG = "MonitorService";

    private final List<StatisticItem> stats = new ArrayList<>();
    private final ExecutorService poster = Executors.newSingleThreadExecutor();

    private final SendStatStub binder = new SendStatStub() {
        @Override
        public void sendConfig(MonitorConfig config) {
            HostConfig.getInstance().setMonitorHost(config.monitorHost);
        }

        @Override
        public boolean sendStatistic(StatisticItem item) {
            synchronized (stats) {
                stats.add(item);
            }
            poster.execute(new PostMonitorDataTask(MonitorService.this));
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The posts already asked for still run.
        poster.shutdown();
    }

    /** The statistics held, to be read and changed under their own lock. */
    public List<StatisticItem> getStats() {
        return stats;
    }
}
