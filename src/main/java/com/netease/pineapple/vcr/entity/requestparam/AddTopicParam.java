/*
 * Request body naming topics to add as one topicIds string, plus a source.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;

public class AddTopicParam extends JsonBase {

    public String topicIds;
    public String source;
}
