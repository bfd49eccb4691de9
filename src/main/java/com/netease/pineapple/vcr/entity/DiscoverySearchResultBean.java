/*
 * Search response: data carries separate topic and video results. Each result has its own hasMore
 * flag, cursor, total size, query id, keyword and title, so the two lists page independently of
 * each other.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

/**
 * 话题搜索
 */

public class DiscoverySearchResultBean extends BaseResultBean {
    public static final int DATA_TYPE_TOPIC_LIST = 6;
    public static final int DATA_TYPE_VIDEO_LIST = 7;
    public static final int DATA_TYPE_ALL_TOPIC_LIST = 12;

    public static class Data extends JsonBase {
        public NetEaseCodeResult netEaseCodeResult;
        public VideoResult videoResult;
    }

    public static class NetEaseCodeResult extends JsonBase {
        public boolean hasMore;
        public String cursor;
        /**
         * Held as a String, not a number, so a caller must parse it before comparing sizes.
         */
        public String totalSize;
        public String queryId;
        public String keyword;
        public String title;

        public List<NetEaseCode> netEaseCodeList;
    }

    public static class VideoResult extends JsonBase {
        public boolean hasMore;
        public String cursor;
        public String totalSize;
        public String queryId;
        public String keyword;
        public String title;

        public List<VideoItemBean> videoList;
    }

    public Data data;

}
