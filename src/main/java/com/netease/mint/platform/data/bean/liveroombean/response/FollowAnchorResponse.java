package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;

/**
 * Answer to following an anchor: the follow line for the chat area.
 */
public class FollowAnchorResponse extends BaseBean {
    private FollowAnchorData eventData;

    public FollowAnchorData getEventData() {
        return eventData;
    }
}
