package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * How many watch the quiz room (hq_user_count).
 */
public class HQOnlineCountData extends BaseSocketData {
    private int userCount;

    public int getUserCount() {
        return userCount;
    }
}
