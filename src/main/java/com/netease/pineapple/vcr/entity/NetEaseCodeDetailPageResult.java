/*
 * Response for one NetEaseCode's detail page, with its data carrying the video list, the next-page
 * parameter and the NetEaseCode itself.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

public class NetEaseCodeDetailPageResult extends BaseResultBean {

    public Data data;

    public static class Data extends JsonBase {

        public List<VideoItemBean> videoList;
        public NextpageParamBean nextPageParam;
        public NetEaseCode netEaseCode;
    }
}
