package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * The anchor ended the live: the room and the anchor, as the room hears it.
 */
public class AnchorExitData extends BaseSocketData {
    private int roomId;
    private User anchor;

    public int getRoomId() {
        return roomId;
    }

    public User getAnchor() {
        return anchor;
    }
}
