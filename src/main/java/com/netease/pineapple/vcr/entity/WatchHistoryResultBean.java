/*
 * Response wrapper for a page of watch history, whose Data holds the videos and a next-page
 * parameter.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.ArrayList;
import java.util.List;

public class WatchHistoryResultBean extends JsonBase {

    public Data data;

    public static class Data extends JsonBase {

        public NextpageParamBean nextPageParam;
        public List<VideoItemBean> videoList;

        /**
         * Starts with an empty list and a fresh paging parameter, so a newly constructed Data has
         * neither as null.
         */
        public Data() {
            nextPageParam = new NextpageParamBean();
            videoList = new ArrayList<>();
        }
    }
}
