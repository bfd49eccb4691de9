/*
 * A room's reward package as FunctionListBean carries it: a description plus a list of
 * RewardPackageBean rewards. Only desc can be reset. Serializing the package also writes each
 * reward.
 */
package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.RewardPackageBean;

import java.io.Serializable;
import java.util.List;

/**
 * A reward package offered in a room: its description and rewards.
 */
public class RewardPackageDataBean implements Serializable {
    private String desc;
    private List<RewardPackageBean> rewardPackage;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<RewardPackageBean> getRewardPackage() {
        return rewardPackage;
    }
}
