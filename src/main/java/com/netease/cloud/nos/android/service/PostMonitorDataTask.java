/*
 * Runnable that, when run, logs and then posts the collected monitor data through MonitorSender,
 * using the given MonitorService and the monitor host read from HostConfig at run time.
 */
package com.netease.cloud.nos.android.service;

import com.netease.cloud.nos.android.config.HostConfig;
import com.netease.cloud.nos.android.util.Logger;
import com.netease.cloud.nos.android.monitor.MonitorSender;

class PostMonitorDataTask implements Runnable {

    final MonitorService service;

    PostMonitorDataTask(MonitorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Logger.log(MonitorService.TAG, "postMonitorData to host " + HostConfig.getInstance().getMonitorHost());
        MonitorSender.postMonitorData(service, HostConfig.getInstance().getMonitorHost());
    }

}
