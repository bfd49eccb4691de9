/*
 * A lighter user form than User. Id, nick and avatar can be set as well as read; intro and
 * wealthLevel are read-only. Unlike User, it is not Serializable.
 */
package com.netease.mint.platform.data.bean.common;

/**
 * The short user form some answers carry: id, nick and avatar.
 */
public class SimpleUser {
    private String userId;
    private String nick;
    private String avatar;
    private String intro;
    /**
     * Is 0 unless the parsed answer sets it, since no setter exists.
     */
    private int wealthLevel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }
}
