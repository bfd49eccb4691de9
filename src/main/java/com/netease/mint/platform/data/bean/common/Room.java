package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

/**
 * A live room: its id, the IM chat room id, the cover, whether it is live and how many watch.
 */
public class Room implements Serializable {
    private int roomId;
    private long yxRoomId;
    private String liveCoverUrl;
    private String liveId;
    private boolean living;
    private int onlineUserCount;

    public int getRoomId() {
        return roomId;
    }

    public long getYxRoomId() {
        return yxRoomId;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    public String getLiveId() {
        return liveId;
    }

    public boolean isLiving() {
        return living;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }
}
