package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Rank;
import java.util.List;

/**
 * A room's contribution ranking and the anchor's score in it.
 */
public class LiveRoomRankInfo extends BaseBean {
    private List<Rank> rankList;
    private long anchorScore;

    public List<Rank> getRankList() {
        return rankList;
    }

    public long getAnchorScore() {
        return anchorScore;
    }
}
