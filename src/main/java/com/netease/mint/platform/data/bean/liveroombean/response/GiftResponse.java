package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.nim.socketdata.business.GiftData;

/**
 * Answer to sending a gift: the gift as the room hears it, with the sender's balance left.
 */
public class GiftResponse extends BaseBean {
    private GiftData eventData;

    public GiftData getEventData() {
        return eventData;
    }
}
