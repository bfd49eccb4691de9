package com.netease.pineapple.vcr.entity;

/**
 * One entry of a cached list: the list's tag, the entry's type (2 a video, 13 a recommendation
 * block) and the id of its content (the vid, or the tag of the block). Ids grow in insertion
 * order, which is the list's order.
 */
public class VideoItemRelation {

    private Long id;
    private String tag;
    private int type;
    private String contentId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
