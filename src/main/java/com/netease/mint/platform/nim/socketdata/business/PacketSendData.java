package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A red packet was sent into a room: the packet, the room it is in and its lines.
 */
public class PacketSendData extends BaseSocketData {
    private RedPacketBean packet;
    private String msg;
    private String title;
    private int msgRoomId;

    public RedPacketBean getPacket() {
        return packet;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public int getMsgRoomId() {
        return msgRoomId;
    }
}
