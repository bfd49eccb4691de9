package com.netease.mint.platform.nim.socketdata.base;

import java.io.Serializable;

/**
 * Base of the payloads that arrive as IM chat-room messages; each message type has its subclass
 * and its CustomAttachmentType. The IM message's uuid and sender are kept with the payload.
 */
public class BaseSocketData implements Serializable {
    private String uuid;
    private String msgUserId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsgUserId() {
        return msgUserId;
    }

    public void setMsgUserId(String msgUserId) {
        this.msgUserId = msgUserId;
    }
}
