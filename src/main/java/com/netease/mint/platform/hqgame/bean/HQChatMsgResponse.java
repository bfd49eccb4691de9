package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to sending a quiz room chat message: the message as the room shows it.
 */
public class HQChatMsgResponse extends BaseBean {
    private HQChatMsgData eventData;

    public HQChatMsgData getEventData() {
        return eventData;
    }
}
