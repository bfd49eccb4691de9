/*
 * Banner entry for topics, with id, name, cover, introduction, a string topic count, a type taking
 * one of the three TYPE constants, and a single topic id.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * Topic information for banner
 */
public class TopicBannerBean extends JsonBase {

    public static final int TYPE_ALL_TOPIC = 0;
    public static final int TYPE_SINGLE_TOPIC = 1;
    public static final int TYPE_MULTI_TOPIC = 2;

    public long id;

    public String name;

    public String cover;

    public String introduction;

    public String topicCount;

    public int type;

    public String singleTopicId;

    /**
     * Appends a fixed suffix to the string count, e.g. "12" gives "12 个精选网易号"; a null count gives
     * "null 个精选网易号".
     */
    public String getTopicCountStr() {
        return topicCount + " 个精选网易号";
    }

}
