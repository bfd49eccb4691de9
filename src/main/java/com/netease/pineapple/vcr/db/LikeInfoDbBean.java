package com.netease.pineapple.vcr.db;

/**
 * Whether the user likes (favours) a video, one row per vid.
 */
public class LikeInfoDbBean {

    private String vid;
    private boolean like;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
