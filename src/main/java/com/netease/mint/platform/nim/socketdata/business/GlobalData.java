package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A message to every room: its text, and what a tap does (msgType 0 nothing, 1 opens url, 2 opens targetRoomId).
 */
public class GlobalData extends BaseSocketData {
    private String msg;
    private int msgType;
    private String url;
    private int targetRoomId;

    public String getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getUrl() {
        return url;
    }

    public int getTargetRoomId() {
        return targetRoomId;
    }
}
