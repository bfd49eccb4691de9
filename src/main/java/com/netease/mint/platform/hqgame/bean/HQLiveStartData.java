package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * The quiz game goes live (hq_live_start): the game and its stream.
 */
public class HQLiveStartData extends BaseSocketData {
    private String activityId;
    private HQActivityBean hqActivity;
    private String pullUrl;

    public String getActivityId() {
        return activityId;
    }

    public HQActivityBean getHqActivity() {
        return hqActivity;
    }

    public String getPullUrl() {
        return pullUrl;
    }
}
