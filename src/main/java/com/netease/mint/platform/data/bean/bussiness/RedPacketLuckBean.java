/*
 * Bundles a red packet's details with its ranking, one RedPacketRankBean per user. Both fields are
 * only read here and stay null when the answer leaves them out.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import java.util.List;

/**
 * Who got how much from a red packet.
 */
public class RedPacketLuckBean extends BaseBean {
    private RedPacketBean packetInfo;
    private List<RedPacketRankBean> rankList;

    public RedPacketBean getPacketInfo() {
        return packetInfo;
    }

    public List<RedPacketRankBean> getRankList() {
        return rankList;
    }
}
