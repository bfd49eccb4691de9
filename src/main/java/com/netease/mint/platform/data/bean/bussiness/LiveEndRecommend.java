/*
 * The anchor can be replaced through its setter, while the recommended rooms can only be read.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import java.io.Serializable;
import java.util.List;

/**
 * Rooms recommended when a live ends, with the anchor whose live ended.
 */
public class LiveEndRecommend extends BaseBean implements Serializable {
    private User anchor;
    /**
     * Null when nothing filled it.
     */
    private List<Room> recommendList;

    public User getAnchor() {
        return anchor;
    }

    public void setAnchor(User anchor) {
        this.anchor = anchor;
    }

    public List<Room> getRecommendList() {
        return recommendList;
    }
}
