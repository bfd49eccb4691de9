package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.UserMsgData;

/**
 * A user entered the room (enterType 1 for a plain entry).
 */
public class UserEnterData extends UserMsgData {
    private int enterType;

    public int getEnterType() {
        return enterType;
    }
}
