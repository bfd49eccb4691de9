package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A room manager muted or removed a user: the user and the line shown in chat.
 */
public class MsgManageData extends BaseSocketData {
    private User targetUser;
    private String msg;

    public User getTargetUser() {
        return targetUser;
    }

    public String getMsg() {
        return msg;
    }
}
