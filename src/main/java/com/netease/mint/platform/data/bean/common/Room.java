package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

/**
 * A live room: its id, the IM chat room id, the cover, whether it is live, how many watch, its
 * name and city.
 */
public class Room implements Serializable {
    private int roomId;
    private int yxRoomId;
    private String liveCoverUrl;
    private String liveId;
    private boolean living;
    private int onlineUserCount;
    private String name;
    private String city;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getYxRoomId() {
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

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }
}
