/*
 * Holds a paged collections response: data wraps a list of typed items, each holding one
 * collection's content, plus the paging cursor. The outer getDataList and getNextPageParam reach
 * through data and return null when data is absent, so callers need one null check per value
 * instead of two. There are no setters, so the beans here offer read access only.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

public class AllCollectionsListBean extends BaseResultBean {

    /**
     * data : {"dataList":[{"type":"14","content":{"id":"","name":"","cover":"","introduction":"","topicCount":"","singleTopicId":"xxx"}}],"nextPageParam":{"start":0,"size":20,"hasMore":true,"lastId":""}}
     */

    private AllCollectionsDataBean data;

    public AllCollectionsDataBean getData() {
        return data;
    }

    /**
     * Returns null both when data is missing and when data holds no list, so callers cannot tell
     * those two cases apart.
     */
    public List<DataListItemBean> getDataList() {
        return data != null ? data.getDataList() : null;
    }

    /**
     * Like getDataList, this gives null either for a missing data object or for a missing cursor
     * inside it.
     */
    public NextpageParamBean getNextPageParam() {
        return data != null ? data.getNextPageParam() : null;
    }

    public static class AllCollectionsDataBean extends JsonBase {
        /**
         * dataList : [{"type":"14","content":{"id":"","name":"","cover":"","introduction":"","topicCount":"","singleTopicId":"xxx"}}]
         * nextPageParam : {"start":0,"size":20,"hasMore":true,"lastId":""}
         */

        private NextpageParamBean nextPageParam;
        private List<DataListItemBean> dataList;

        public NextpageParamBean getNextPageParam() {
            return nextPageParam;
        }


        public List<DataListItemBean> getDataList() {
            return dataList;
        }

    }

    /**
     * Pairs a type code, kept here as a String, with one collection's content.
     */
    public static class DataListItemBean extends JsonBase {
        /**
         * type : 14
         * content : {"id":"","name":"","cover":"","introduction":"","topicCount":"","singleTopicId":"xxx"}
         */

        private String type;
        private CollectionsItemBean content;

        public String getType() {
            return type;
        }

        public CollectionsItemBean getContent() {
            return content;
        }

    }

    public static class CollectionsItemBean extends JsonBase {

        private String id;
        private String name;
        private String cover;
        /**
         * Read as an int, unlike the String type of the wrapping DataListItemBean; the two are
         * separate fields, and the sample in the data comment has no type key inside content.
         */
        private int type;
        private String introduction;
        /**
         * Kept as a String, so a caller doing arithmetic on the count must parse it first.
         */
        private String topicCount;

        private String singleTopicId;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getCover() {
            return cover;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getTopicCount() {
            return topicCount;
        }

        public String getSingleTopicId() {
            return singleTopicId;
        }
    }
}
