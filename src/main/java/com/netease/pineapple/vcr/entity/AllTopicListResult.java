/*
 * Paged topic list response: data holds the next-page cursor and the NetEaseCode list as public
 * fields.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

public class AllTopicListResult extends BaseResultBean {

    public Data data;

    public static class Data extends JsonBase {

        public NextpageParamBean nextPageParam;
        public List<NetEaseCode> netEaseCodeList;
    }
}
