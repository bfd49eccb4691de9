/*
 * One row of a red packet's ranking: the user, the amount taken, a level, and a flag for the
 * viewer's own row.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.User;

/**
 * One user's take from a red packet.
 */
public class RedPacketRankBean {
    private User user;
    /**
     * Has no setter, so it keeps the value the parsed answer gave.
     */
    private long cCurrency;
    private boolean ifMyself;
    private int level;

    public User getUser() {
        return user;
    }

    public long getcCurrency() {
        return cCurrency;
    }

    public boolean isIfMyself() {
        return ifMyself;
    }

    public int getLevel() {
        return level;
    }
}
