package com.netease.pineapple.vcr.db;

/**
 * A video the user has watched, one row per vid, with the time it was first marked.
 */
public class ViewedVideoDbBean {

    private String vid;
    private long viewed_time;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public long getViewed_time() {
        return viewed_time;
    }

    public void setViewed_time(long viewed_time) {
        this.viewed_time = viewed_time;
    }
}
