/*
 * Favorite-list response whose data holds a next-page parameter and a list of videos. The two
 * shortcut getters reach into data and return null when data is absent, so callers don't have to
 * null-check data themselves.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

/**
 * My favorite-list information
 */
public class MyFavoriteListBean extends BaseResultBean {

    private MyFavoriteListDataBean data;

    public MyFavoriteListDataBean getData() {
        return data;
    }

    public void setData(MyFavoriteListDataBean data) {
        this.data = data;
    }

    /**
     * Returns null both when data is missing and when data has no list, so callers can't tell
     * those two cases apart.
     */
    public List<VideoItemBean> getVideoList() {
        return data != null ? data.getVideoList() : null;
    }

    public NextpageParamBean getNextPageParam() {
        return data != null ? data.getNextPageParam() : null;
    }

    /**
     * "data": {
     *      "nextPageParam": {...},
     *      "videoList": [
     *          { ... },
     *          ......
     *      ]
     * }
     *
     */
    public static class MyFavoriteListDataBean extends JsonBase {

        /**
         * Has a getter but no setter, unlike videoList.
         */
        private NextpageParamBean nextPageParam;
        private List<VideoItemBean> videoList;

        public NextpageParamBean getNextPageParam() {
            return nextPageParam;
        }

        public List<VideoItemBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoItemBean> videoList) {
            this.videoList = videoList;
        }
    }
}
