package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;

import java.io.Serializable;
import java.util.List;

/**
 * The quiz room as entered: room, anchor, the current and coming games, the player and their
 * account, the player's status in the running game (hqStatus), the stream, the heartbeat interval
 * in seconds and the server's clock in ms.
 */
public class HQLiveRoomInfoBean extends BaseBean implements Serializable {
    private Room room;
    private User user;
    private User anchor;
    private HQUserAccountBean hqUserAccount;
    private HQActivityBean hqActivity;
    private List<HQActivityBean> previewActivityList;
    private Recommend recommend;
    private int hqStatus;
    private int weekRank;
    private int heartbeatTime;
    private long serverTime;
    private String pullUrl;

    public Room getRoom() {
        return room;
    }

    public User getUser() {
        return user;
    }

    public User getAnchor() {
        return anchor;
    }

    public HQUserAccountBean getHqUserAccount() {
        return hqUserAccount;
    }

    public HQActivityBean getHqActivity() {
        return hqActivity;
    }

    public List<HQActivityBean> getPreviewActivityList() {
        return previewActivityList;
    }

    public Recommend getRecommend() {
        return recommend;
    }

    public int getHqStatus() {
        return hqStatus;
    }

    public int getWeekRank() {
        return weekRank;
    }

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getPullUrl() {
        return pullUrl;
    }
}
