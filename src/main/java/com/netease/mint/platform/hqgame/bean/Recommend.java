package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.SimpleAnchor;

import java.io.Serializable;
import java.util.List;

/**
 * Anchors recommended on the quiz page; change is 0 when there is no other batch to switch to.
 */
public class Recommend implements Serializable {
    private int change;
    private List<SimpleAnchor> anchorList;

    public int getChange() {
        return change;
    }

    public List<SimpleAnchor> getAnchorList() {
        return anchorList;
    }
}
