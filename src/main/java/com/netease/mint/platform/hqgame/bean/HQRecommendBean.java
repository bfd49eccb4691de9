package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Recommendations shown in the quiz room.
 */
public class HQRecommendBean extends BaseBean {
    private Recommend recommend;

    public Recommend getRecommend() {
        return recommend;
    }
}
