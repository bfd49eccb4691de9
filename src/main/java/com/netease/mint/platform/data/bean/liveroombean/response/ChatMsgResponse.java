package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.mvp.chatarea.ChatMessageState;

/**
 * Answer to sending a chat message: the line to show in the chat area.
 */
public class ChatMsgResponse extends BaseBean {
    private ChatMessageState eventData;

    public ChatMessageState getEventData() {
        return eventData;
    }
}
