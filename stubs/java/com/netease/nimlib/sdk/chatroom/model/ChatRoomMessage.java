/*
 * Stand-in for the IM SDK's chat-room message (com.netease.nimlib), which isn't served: a custom
 * message with its uuid, chat room, time and attachment (a JSON string).
 */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMessage {
    private final String uuid;
    private final String sessionId;
    private final long time;
    private final String attachStr;

    public ChatRoomMessage(String uuid, String sessionId, long time, String attachStr) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.time = time;
        this.attachStr = attachStr;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }

    public String getAttachStr() {
        return attachStr;
    }
}
