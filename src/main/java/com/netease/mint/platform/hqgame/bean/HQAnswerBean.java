package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to submitting a quiz answer, in the server's short names: qi the question id, no its
 * number, ai the answer id taken, aci the game (activity) id, hs the player's status after it
 * (1 in, 2 late, 3 out), cn the revive cards left and u whether a revive card may still save the
 * player.
 */
public class HQAnswerBean extends BaseBean {
    private long qi;
    private int no;
    private int ai;
    private String aci;
    private int hs;
    private int cn;
    private boolean u;

    public long getQi() {
        return qi;
    }

    public int getNo() {
        return no;
    }

    public int getAi() {
        return ai;
    }

    public String getAci() {
        return aci;
    }

    public int getHs() {
        return hs;
    }

    public int getCn() {
        return cn;
    }

    public boolean isU() {
        return u;
    }
}
