/*
 * A plain holder filled through setters: the user whose follow state changed, whether they now
 * follow, and the follow event data carried with the change.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;

/**
 * A follow change of a user, handed from the user card to the room.
 */
public class FollowCallBackInfo {
    private String userId;
    /**
     * True when the user follows after the change, false when they unfollowed.
     */
    private boolean hasFollowed;
    /**
     * Null unless a caller sets it.
     */
    private FollowAnchorData followAnchorData;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isHasFollowed() {
        return hasFollowed;
    }

    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
    }

    public FollowAnchorData getFollowAnchorData() {
        return followAnchorData;
    }

    public void setFollowAnchorData(FollowAnchorData followAnchorData) {
        this.followAnchorData = followAnchorData;
    }
}
