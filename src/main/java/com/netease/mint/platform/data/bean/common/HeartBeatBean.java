package com.netease.mint.platform.data.bean.common;

/**
 * Answer to a heartbeat; the envelope's code tells whether the server took it. The quiz
 * heartbeat also carries the server's clock, in ms (0 when absent).
 */
public class HeartBeatBean extends BaseBean {
    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }
}
