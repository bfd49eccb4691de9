/*
 * Pairs a tag with a topic id as a record meant for database insertion. It can be built directly
 * through the two-argument constructor, or built empty and then filled through the setters.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * Topic data format for inserting into database
 */
public class JoinTopicForDB extends JsonBase {

    private String tag;
    private String topicId;

    public JoinTopicForDB(String tag, String topicId) {
        this.tag = tag;
        this.topicId = topicId;
    }

    public JoinTopicForDB() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
