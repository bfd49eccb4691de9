/*
 * Carries a message type with either a payload or a string tag: each constructor sets one of the
 * two and leaves the other null, and only the payload can change later.
 */
package com.netease.mint.platform.data.event;

public class MessageEvent<T> {
    private T data;
    private MsgEventType type;
    //消息的标签
    private String tag;

    public MessageEvent(String tag,MsgEventType type) {
        this.tag = tag;
        this.type = type;
    }

    public MessageEvent(T data, MsgEventType type) {
        this.data = data;
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public MsgEventType getType() {
        return type;
    }
}
