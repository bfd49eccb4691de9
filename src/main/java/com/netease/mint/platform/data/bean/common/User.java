/*
 * A User may nest an Anchor and a UserRoomFeature, and the feature nests a UserRoomGuard. Reading
 * guard status therefore walks user, userRoomFeature, userRoomGuard and then isGuard, and any link
 * may be null. Every class here is Serializable, so writing a User writes its nested parts too.
 * Nick, avatar, intro, wealth level, follow flag and follow counts have setters, so a held User
 * can be updated in place. The other fields keep their parsed values.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

/**
 * A live user as the server sends it: id, nick, avatar, badges and follow counts; an anchor also
 * carries the contribution the room gave, a user in a room the room's features for the user.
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
    private String accid;
    private String intro;
    private int sex;
    private long userNum;
    /**
     * Stays null unless the answer carries it; check it before calling getAnchorContribution.
     */
    private Anchor anchor;
    /**
     * Stays null unless the answer carries it. The guard flag beneath it is reachable only through
     * this field.
     */
    private UserRoomFeature userRoomFeature;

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

    /**
     * This getter and isFollowing() both read the same field, so either name gives the same value.
     */
    public boolean isIsFollowing() {
        return isFollowing;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    /**
     * Changes only the flag. followCount and followedCount have their own setters, so a follow
     * change that should move a count must call those too.
     */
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

    public String getAccid() {
        return accid;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getSex() {
        return sex;
    }

    public long getUserNum() {
        return userNum;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public UserRoomFeature getUserRoomFeature() {
        return userRoomFeature;
    }

    /** What an anchor's room has given: the contribution in coins. */
    public static class Anchor implements Serializable {
        private long anchorContribution;

        public long getAnchorContribution() {
            return anchorContribution;
        }
    }

    /** The user's standing in the room: whether the user guards it. */
    public static class UserRoomFeature implements Serializable {
        private UserRoomGuard userRoomGuard;

        public UserRoomGuard getUserRoomGuard() {
            return userRoomGuard;
        }
    }

    /**
     * The last link in the guard chain; guard is false until the answer sets it.
     */
    public static class UserRoomGuard implements Serializable {
        private boolean guard;

        public boolean isGuard() {
            return guard;
        }
    }
}
