/*
 * Holds the topic a video belongs to as plain fields with getters and setters and no other logic.
 * VideoItemBean reads tid and tname through it for getTid and getTname, which answer null when the
 * video has no topic, and getShareNameDes falls back to tname when the video's description is
 * empty.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * The topic (NetEase code) a video belongs to, as a video item carries it.
 */
public class VideoTopic extends JsonBase {

    private String tid;
    private String tname;
    private String ename;
    private String alias;
    private String topic_icons;
    /**
     * A primitive, so it reads false until set.
     */
    private boolean subscribed;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTopic_icons() {
        return topic_icons;
    }

    public void setTopic_icons(String topic_icons) {
        this.topic_icons = topic_icons;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
