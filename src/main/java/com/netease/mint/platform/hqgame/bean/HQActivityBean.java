package com.netease.mint.platform.hqgame.bean;

import java.io.Serializable;

/**
 * One quiz game (activity): its id, status (0 coming, 1 live, 2 answering, 4 ended), start time
 * in ms, prize and the advertisement shown with it.
 */
public class HQActivityBean implements Serializable {
    private String activityId;
    private int status;
    private long activityBegin;
    private int reward;
    private String advertisement;
    private String advertisementUrl;

    public String getActivityId() {
        return activityId;
    }

    public int getStatus() {
        return status;
    }

    public long getActivityBegin() {
        return activityBegin;
    }

    public int getReward() {
        return reward;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public String getAdvertisementUrl() {
        return advertisementUrl;
    }

    @Override
    public String toString() {
        return "HQActivityBean{activityId=" + activityId + ", status=" + status + '}';
    }
}
