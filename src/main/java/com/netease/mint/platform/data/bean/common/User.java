package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

/**
 * A live user as the server sends it: id, nick, avatar, badges and follow counts.
 */
public class User implements Serializable {
    private String userId;
    private String nick;
    private String avatar;
    private int verifiedType;
    private int wealthLevel;
    private int wealthLevelBadge;
    private boolean isFollowing;
    private int followCount;
    private int followedCount;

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

    public int getVerifiedType() {
        return verifiedType;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public int getWealthLevelBadge() {
        return wealthLevelBadge;
    }

    public boolean isIsFollowing() {
        return isFollowing;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }
}
