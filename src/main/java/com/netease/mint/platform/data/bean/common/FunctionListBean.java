package com.netease.mint.platform.data.bean.common;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.liveroombean.RewardPackageDataBean;

/**
 * The functions a host enables in a room: the reward package offered, if any.
 */
public class FunctionListBean extends BaseBean {
    private RewardPackageDataBean rewardPackageData;

    public RewardPackageDataBean getRewardPackageData() {
        return rewardPackageData;
    }
}
