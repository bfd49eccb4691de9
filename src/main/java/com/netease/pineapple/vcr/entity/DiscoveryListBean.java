/*
 * Discovery feed model: data holds the paging cursor and a list of DataItem, each pairing an int
 * type with content whose class depends on that type. The type codes are 3, 4, 5 and 15. The
 * nested classes mirror the feed's JSON shapes. DiscoveryDataListDeserializer fills this model,
 * and CollectionDetailListResDeserializer reuses RecommendContent for type 4.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryListBean extends BaseResultBean {
    public static final int TYPE_FEATURED = 3;
    public static final int TYPE_RECOMMENDED = 4;
    public static final int TYPE_TOPIC_COLLECTION = 5;

    public static final int TYPE_TOPIC_CLASSIFY = 15;

    public static class DataItem extends JsonBase {
        public int type;
        public Object content;
        /**
         * Starts false on every item; neither deserializer in these files sets it.
         */
        public boolean isFirstRecTopic = false;

        public DataItem(int type, Object content) {
            this.type = type;
            this.content = content;
        }
    }

    public static class Data {
        public NextpageParamBean nextPageParam;
        public List<DataItem> dataList;
    }

    public static class FeaturedTopicsContent extends JsonBase {
        public String title;
        public ArrayList<NetEaseCode> topicList;
    }

    public static class RecommendContent extends JsonBase {
        public NetEaseCode netEaseCode;
        public ArrayList<VideoItemBean> videoList;
    }

    public static class TopicCollectionContent extends JsonBase {
        public String title;
        /**
         * Initialized to an empty list so parseTopicCollectionContent can add items without
         * creating the list first.
         */
        public List<TopicCollectionItem> dataList = new ArrayList<>();
    }

    public static class TopicClassifyItem extends JsonBase {
        public int type;
        public TopicClassifyBean content;

    }

    public static class TopicClassifyContent extends JsonBase {
        public String title;
        /**
         * Has no initializer, unlike TopicCollectionContent's list, so it stays null unless set.
         */
        public List<TopicClassifyItem> dataList;
    }

    public static class TopicClassifyBean extends JsonBase {
        public String cid;
        public String cover;
        public String cname;
    }

    public static class TopicCollectionItem extends JsonBase {
        public int type;
        /**
         * Holds a TopicBannerBean for type 501 or a NetEaseCode for type 502 when filled by
         * DiscoveryDataListDeserializer; other types leave it null.
         */
        public Object content;
    }

    public Data data;

}
