package com.netease.pineapple.vcr.db;

/**
 * Whether the user subscribes a topic, one row per tid.
 */
public class SubscribeInfoDbBean {

    private String tid;
    private boolean subscribed;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
