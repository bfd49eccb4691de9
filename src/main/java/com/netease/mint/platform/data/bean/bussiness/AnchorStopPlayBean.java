package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import java.io.Serializable;

/**
 * The summary of an anchor's live when it stops: coins got, viewers, the replay and how long it ran (s).
 */
public class AnchorStopPlayBean extends BaseBean implements Serializable {
    private long income;
    private long pvTotal;
    private long replayId;
    private Long liveTime;

    public long getIncome() {
        return income;
    }

    public long getPvTotal() {
        return pvTotal;
    }

    public long getReplayId() {
        return replayId;
    }

    public Long getLiveTime() {
        return liveTime;
    }
}
