/*
 * Carries a topic's id, name, icon, cover, introduction and counts, with a plain getter and setter
 * per field. Only isSubscribed derives a value, turning the string flag into a boolean.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * A topic's details. Counts and the subscribe flag ("1" when subscribed) are kept as strings.
 */
public class TopicBean extends JsonBase {

    private String id;
    private String name;
    private String icon;
    private String cover;
    private String subscribeCount;
    private String videoCount;
    private String subscribeFlag;
    private String introduction;

    /**
     * Leaves every field null, so isSubscribed then returns false.
     */
    public TopicBean() {
    }

    /**
     * Arguments go to fields in declaration order; since every parameter is a String, swapping two
     * of them still compiles.
     */
    public TopicBean(String id, String name, String icon, String cover, String subscribeCount,
                     String videoCount, String subscribeFlag, String introduction) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.cover = cover;
        this.subscribeCount = subscribeCount;
        this.videoCount = videoCount;
        this.subscribeFlag = subscribeFlag;
        this.introduction = introduction;
    }

    public boolean isSubscribed() {
        // Calling equals on the literal makes a null flag give false instead of throwing. Only the
        // exact string "1" counts: "0", "true" or " 1" all give false.
        return "1".equals(subscribeFlag);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(String subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getSubscribeFlag() {
        return subscribeFlag;
    }

    public void setSubscribeFlag(String subscribeFlag) {
        this.subscribeFlag = subscribeFlag;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
