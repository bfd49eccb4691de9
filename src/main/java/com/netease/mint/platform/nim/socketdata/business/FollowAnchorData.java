package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A user followed the room's anchor: the user and the line shown in chat.
 */
public class FollowAnchorData extends BaseSocketData {
    private User user;
    private String msg;

    public User getUser() {
        return user;
    }

    public String getMsg() {
        return msg;
    }
}
