/*
 * Relation record linking a topic id to a video through videoId and vid fields.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;

public class VideoTopicRel extends JsonBase {

    public String topicId;
    public String videoId;
    public String vid;
}
