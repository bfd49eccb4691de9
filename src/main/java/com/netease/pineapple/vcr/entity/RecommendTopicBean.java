/*
 * Carries one recommended topic's id, name, icon, raw subscriber count and subscribe flag, with a
 * getter and setter for each.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.util.FormatUtils;

/**
 * A topic recommended in a feed's recommendation block.
 */
public class RecommendTopicBean extends JsonBase {

    private String id;
    private String name;
    private String icon;
    private String subscribeCount;
    private boolean subscribeFlag;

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

    public String getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(String subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    /**
     * Passes the raw count string and the suffix "人订阅" to FormatUtils.formatCount; the stored
     * count stays as sent.
     */
    public String getSubCntStr() {
        return FormatUtils.formatCount(subscribeCount, "人订阅");
    }

    /**
     * Reads subscribeFlag; the getter and setter names differ, so search for both when changing
     * this field.
     */
    public boolean isSubscribed() {
        return subscribeFlag;
    }

    public void setSubscribeFlag(boolean subscribeFlag) {
        this.subscribeFlag = subscribeFlag;
    }
}
