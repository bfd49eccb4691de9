package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to binding a revive card: the player's card count after it.
 */
public class HQReviveBean extends BaseBean {
    private int cardNum;

    public int getCardNum() {
        return cardNum;
    }
}
