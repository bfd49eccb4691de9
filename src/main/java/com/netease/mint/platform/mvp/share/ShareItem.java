/*
 * Lists the share targets, each with a display label, an index from 1 to 6 and a drawable resource
 * id for its icon. An enum constant exists once per process, so setName, setSourceId, setSelected
 * and setIndex change state that every user of that constant sees. The first three return the
 * constant so calls can be chained; setIndex returns nothing.
 */
package com.netease.mint.platform.mvp.share;

import com.netease.mint.platform.R;

public enum ShareItem {

    WX_Friend("微信好友", 1,R.drawable.mint_preview_share_wx_circle_normal),
    WX_Circle("朋友圈", 2,R.drawable.mint_preview_share_wx_circle_normal),
    QQ_Friend("QQ", 3,R.drawable.mint_preview_share_qq_friend_normal),
    Share_Weibo("微博", 4,R.drawable.mint_preview_share_wb_normal),
    QQ_Zone("QQ空间", 5,R.drawable.mint_preview_share_qq_zone_normal),
    Share_Url("复制", 6,R.drawable.mint_preview_location);

    private String name;
    private Integer sourceId;
    private boolean selected;
    private int index;

    ShareItem(String name, int index, Integer sourceId) {
        this.sourceId = sourceId;
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public ShareItem setName(String name) {
        this.name = name;
        return this;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public ShareItem setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public ShareItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
