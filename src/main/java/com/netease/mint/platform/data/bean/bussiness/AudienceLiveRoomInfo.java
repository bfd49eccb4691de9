package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.business.UserEnterData;

/**
 * Answer to entering a live room as audience: the room, its anchor, the pull url, the announcement, the entry line and when to suggest a login (s).
 */
public class AudienceLiveRoomInfo extends BaseBean {
    private Room room;
    private User anchor;
    private String pullUrl;
    private String announcement;
    private UserEnterData eventData;
    private int loginNoticeTime;

    public Room getRoom() {
        return room;
    }

    public User getAnchor() {
        return anchor;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public UserEnterData getEventData() {
        return eventData;
    }

    public int getLoginNoticeTime() {
        return loginNoticeTime;
    }
}
