package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * The result of opening a red packet: the packet, the money got and until when it is valid.
 */
public class PacketResultData extends BaseSocketData {
    private RedPacketBean packet;
    private long cCurrency;
    private String expireTime;

    public RedPacketBean getPacket() {
        return packet;
    }

    public long getcCurrency() {
        return cCurrency;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
