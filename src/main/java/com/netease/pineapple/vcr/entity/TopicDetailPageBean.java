/*
 * Topic detail page response whose data carries a video list, the next-page parameter and a
 * NetEaseCode. It also declares type constants 13, 10 and 8; 13 and 10 match item types that
 * VideoDetailResDeserializer parses.
 */
package com.netease.pineapple.vcr.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicDetailPageBean extends BaseResultBean {

    public static final int TYPE_FEATURED = 13;
    public static final int TYPE_VIDEO = 10;
    public static final int TYPE_TOPIC = 8;

    public ResultData data;

    public static class ResultData implements Serializable {

        private static final long serialVersionUID = 1L;

        public ArrayList<VideoItemBean> videoList;
        public NextpageParamBean nextPageParam;
        public NetEaseCode netEaseCode;
    }

}
