package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import java.io.Serializable;

/**
 * A live room as handed to its screens: the room, its anchor and the announcement.
 */
public class LiveRoomInfo implements Serializable {
    private Room room;
    private User anchor;
    private String announcement;

    public Room getRoom() {
        return room;
    }

    public User getAnchor() {
        return anchor;
    }

    public String getAnnouncement() {
        return announcement;
    }
}
