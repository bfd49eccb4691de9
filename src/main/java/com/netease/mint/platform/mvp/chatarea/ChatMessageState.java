/*
 * Holds the data behind one public chat line: the sender and nick, content and subtitle, colours,
 * levels, a count, a gift image and the socket message it came from. It also holds the line's list
 * position, a kind, and a tap attachment. It is a mutable bean with no logic. getType/setType and
 * getMsgType/setMsgType read and write the same type field, so both pairs see each other's
 * changes. flag and anonymous have getters but no setters in this class.
 */
package com.netease.mint.platform.mvp.chatarea;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

public class ChatMessageState {
    private String tag;
    private int level;
    private User user;
    private String subtitle;
    private String content;
    private int count;
    /**
     * Kept next to the fields copied out of it, so the original message object stays reachable
     * from the line.
     */
    private BaseSocketData socketData;
    private int position;
    private boolean flag;
    private PublicChatMsgType type;
    private String nick;
    /**
     * Both colours are plain ints that default to 0 until set. Nothing here checks them.
     */
    private int nickColor;
    private int contentColor;
    private int wealthLevel;
    private String giftImageUrl;
    private boolean anonymous;
    /**
     * What a line sent to every room tells a tap to do.
     */
    private transient Object attachment;

    public BaseSocketData getSocketData() {
        return socketData;
    }

    public void setSocketData(BaseSocketData socketData) {
        this.socketData = socketData;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public PublicChatMsgType getType() {
        return type;
    }

    public void setType(PublicChatMsgType type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * No setter is shown for flag, so a new instance reports false.
     */
    public boolean isFlag() {
        return flag;
    }

    /**
     * The kind of line, kept in type.
     */
    public PublicChatMsgType getMsgType() {
        return type;
    }

    /**
     * Writes the same field as setType. Whichever of the two is called last decides the value
     * returned by both getters.
     */
    public void setMsgType(PublicChatMsgType type) {
        this.type = type;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getNickColor() {
        return nickColor;
    }

    public void setNickColor(int nickColor) {
        this.nickColor = nickColor;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getGiftImageUrl() {
        return giftImageUrl;
    }

    public void setGiftImageUrl(String giftImageUrl) {
        this.giftImageUrl = giftImageUrl;
    }

    /**
     * Like flag, anonymous has no setter here and starts false.
     */
    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Returns whatever object was stored, untyped. Callers must check and cast it, and must expect
     * null when nothing was set.
     */
    public Object getAttachment() {
        return attachment;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }
}
