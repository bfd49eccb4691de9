/*
 * Gson fills these fields from the attachment's data object by name, so a chat without a user or
 * message key leaves that field null.
 */
package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A chat message sent in the room.
 */
public class MessageChatData extends BaseSocketData {
    private User user;
    private String message;

    public User getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }
}
