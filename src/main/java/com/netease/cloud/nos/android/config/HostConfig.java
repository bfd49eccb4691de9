package com.netease.cloud.nos.android.config;

import com.netease.pineapple.vcr.servicecfg.EnvConfig;

/**
 * The NOS hosts of this process. The monitor host is the setting vcr.server when set, else the
 * SDK's own, until a MonitorConfig sets another.
 */
public class HostConfig {

    private static final HostConfig INSTANCE = new HostConfig();

    private String monitorHost;

    public static HostConfig getInstance() {
        return INSTANCE;
    }

    public String getMonitorHost() {
        return monitorHost != null ? monitorHost : EnvConfig.server("http://nos-monitor.example");
    }

    public void setMonitorHost(String monitorHost) {
        this.monitorHost = monitorHost;
    }
}
