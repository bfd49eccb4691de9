package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Whether the user may withdraw: show 0 opens the withdraw page, show 1 opens it only when result
 * is true and otherwise shows message.
 */
public class HQCheckAccountBean extends BaseBean {
    private int show;
    private boolean result;
    private String message;

    public int getShow() {
        return show;
    }

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
