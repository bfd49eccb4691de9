package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A user entered the room (enterType 1 for a plain entry).
 */
public class UserEnterData extends BaseSocketData {
    private User user;
    private String msg;
    private int enterType;

    public User getUser() {
        return user;
    }

    public String getMsg() {
        return msg;
    }

    public int getEnterType() {
        return enterType;
    }
}
