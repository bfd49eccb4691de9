package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to opening a red packet: whether the user got money from it.
 */
public class RushRedPacketResultBean extends BaseBean {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
