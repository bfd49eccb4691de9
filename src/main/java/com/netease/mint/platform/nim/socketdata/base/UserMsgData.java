package com.netease.mint.platform.nim.socketdata.base;

import com.netease.mint.platform.data.bean.common.User;

/**
 * Base of the payloads that tell of one user's doing in the room: the user and the line shown in
 * chat.
 */
public class UserMsgData extends BaseSocketData {
    private User user;
    private String msg;

    public User getUser() {
        return user;
    }

    public String getMsg() {
        return msg;
    }
}
