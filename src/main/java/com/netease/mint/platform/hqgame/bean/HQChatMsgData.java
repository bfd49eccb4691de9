package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A chat message in the quiz room (hq_msg_chat): who wrote it and what.
 */
public class HQChatMsgData extends BaseSocketData {
    private String nick;
    private String message;

    public String getNick() {
        return nick;
    }

    public String getMessage() {
        return message;
    }
}
