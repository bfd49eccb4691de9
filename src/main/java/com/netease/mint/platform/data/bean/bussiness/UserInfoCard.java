/*
 * Describes the card opened on a user in a live room: the user, the user's anchor, and flag pairs.
 * In each pair, an ifShow flag says whether a control appears and a matching flag holds its state.
 * Only the manager and shutup states have setters; everything else keeps its parsed value.
 * ifShowPermission has no state flag paired with it.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.User;

/**
 * A user's card as shown in a live room, with what the viewer may do to the user.
 */
public class UserInfoCard extends BaseBean {
    private User targetUser;
    private User targetAnchorUser;
    private boolean ifShowManager;
    private boolean ifManager;
    private boolean ifShowShutup;
    private boolean ifShutup;
    private boolean ifShowPermission;

    public User getTargetUser() {
        return targetUser;
    }

    public User getTargetAnchorUser() {
        return targetAnchorUser;
    }

    public boolean isIfShowManager() {
        return ifShowManager;
    }

    public boolean isIfManager() {
        return ifManager;
    }

    /**
     * Lets the card record a new manager state in place, without a new answer from the server.
     */
    public void setIfManager(boolean ifManager) {
        this.ifManager = ifManager;
    }

    public boolean isIfShowShutup() {
        return ifShowShutup;
    }

    public boolean isIfShutup() {
        return ifShutup;
    }

    /**
     * Same as setIfManager, but for the shutup state shown on the card.
     */
    public void setIfShutup(boolean ifShutup) {
        this.ifShutup = ifShutup;
    }

    public boolean isIfShowPermission() {
        return ifShowPermission;
    }
}
