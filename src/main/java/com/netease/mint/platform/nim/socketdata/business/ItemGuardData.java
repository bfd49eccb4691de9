package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A user became a guard of the room.
 */
public class ItemGuardData extends BaseSocketData {
    private User user;
    private String msg;

    public User getUser() {
        return user;
    }

    public String getMsg() {
        return msg;
    }
}
