package com.netease.mint.platform.data.bean.web;

/**
 * A follow state change of one user, posted to the SDK's pages after follow or unfollow.
 */
public class UserStateChange {
    private String userId;
    private boolean follow;

    public String getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return follow;
    }

    public UserStateChange(String userId, boolean follow) {
        this.userId = userId;
        this.follow = follow;
    }
}
