package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

import java.util.List;

/**
 * The quiz game ends (hq_live_end): the ended game and the games coming next.
 */
public class HQLiveEndData extends BaseSocketData {
    private String activityId;
    private HQActivityBean hqActivity;
    private List<HQActivityBean> previewActivityList;

    public String getActivityId() {
        return activityId;
    }

    public HQActivityBean getHqActivity() {
        return hqActivity;
    }

    public List<HQActivityBean> getPreviewActivityList() {
        return previewActivityList;
    }
}
