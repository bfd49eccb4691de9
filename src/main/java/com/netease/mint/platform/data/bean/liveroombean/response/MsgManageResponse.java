package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;

/**
 * Answer to a chat management call: the line the room hears.
 */
public class MsgManageResponse extends BaseBean {
    private MsgManageData eventData;

    public MsgManageData getEventData() {
        return eventData;
    }
}
