package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.bussiness.AnchorStopPlayBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * The anchor ended the live, as the room hears it: the room, the anchor, the live's summary, and why it ended (exitType 0 the anchor stopped; otherwise msg says why).
 */
public class AnchorExitData extends BaseSocketData {
    private int roomId;
    private User anchor;
    private AnchorStopPlayBean liveInfo;
    private int exitType;
    private String msg;

    public int getRoomId() {
        return roomId;
    }

    public User getAnchor() {
        return anchor;
    }

    public AnchorStopPlayBean getLiveInfo() {
        return liveInfo;
    }

    public int getExitType() {
        return exitType;
    }

    public String getMsg() {
        return msg;
    }
}
