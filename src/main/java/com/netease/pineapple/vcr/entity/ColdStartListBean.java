/*
 * Cold-start topic response: data wraps a topic list, and each topic has an id, a name, an icon, a
 * subscriber count and a selection flag.
 */
package com.netease.pineapple.vcr.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Bean: Cold Start
 */

public class ColdStartListBean extends BaseResultBean {
    private static final long serialVersionUID = 1L;
    public TopicList data;

    /**
     * Implements Serializable directly instead of extending JsonBase.
     */
    public static class TopicList implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<TopicData> topicList;
    }

    public static class TopicData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;
        public String icon;
        public int subscribeCount;
        /**
         * Starts false on every new TopicData and is absent from the sample fields.
         */
        public boolean isSelected = false;
    }
}
