package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A user shared the room.
 */
public class MsgShareData extends BaseSocketData {
    private User user;
    private String msg;

    public User getUser() {
        return user;
    }

    public String getMsg() {
        return msg;
    }
}
