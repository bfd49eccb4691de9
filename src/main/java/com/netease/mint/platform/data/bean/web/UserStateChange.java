package com.netease.mint.platform.data.bean.web;

/**
 * A follow state change of one user, posted to the SDK's pages after follow or unfollow.
 */
public class UserStateChange {
    /** Read directly by the SDK web page's bridge. */
    public String userId;
    public boolean follow;

    public String getUserId() {
        return userId;
    }

    public UserStateChange(String userId, boolean follow) {
        this.userId = userId;
        this.follow = follow;
    }
}
