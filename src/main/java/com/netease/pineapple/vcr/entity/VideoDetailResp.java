/*
 * Response whose data is a single VideoItemBean, reached through its getter and setter.
 */
package com.netease.pineapple.vcr.entity;

public class VideoDetailResp extends BaseResultBean {

    private VideoItemBean data;

    public VideoItemBean getData() {
        return data;
    }

    public void setData(VideoItemBean data) {
        this.data = data;
    }
}
