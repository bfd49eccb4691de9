/*
 * Request body naming topics to remove as one topicIds string.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;

public class RemoveTopicParam extends JsonBase {

    public String topicIds;
}
