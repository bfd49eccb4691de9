package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

/**
 * One page of the codes the user subscribes. The getters return null when data is absent.
 */
public class MySubscribeListBean extends BaseResultBean {

    private Data data;

    public static class Data extends JsonBase {
        public NextpageParamBean nextPageParam;
        public List<NetEaseCode> topicList;
    }

    public NextpageParamBean getNextPageParam() {
        return data != null ? data.nextPageParam : null;
    }

    public List<NetEaseCode> getTopicList() {
        return data != null ? data.topicList : null;
    }
}
