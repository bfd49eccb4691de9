/*
 * Model for the subscribe feed. Its data holds a next-page parameter and an ordered list of
 * DataItems, each tagging an untyped content object with one of the TYPE constants.
 * SubscribeDataListDeserializer picks the content class by type: RecommendContent for 4,
 * HeaderSubListBean for 16 and VideoItemBean for 17.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListBean extends BaseResultBean {

    public static final int TYPE_RECOMMEND = 4;
    public static final int TYPE_HEADER_SUB_LIST = 16;
    public static final int TYPE_VIDEO_ITEM = 17;

    public Data data;


    public static class Data {

        public NextpageParamBean nextPageParam;
        public List<DataItem> dataList;
    }

    public static class DataItem extends JsonBase {

        public int type;
        /**
         * Readers must cast this by type, following the mapping above.
         */
        public Object content;
        /**
         * Neither the constructor nor the deserializer sets this; it stays null until
         * setDataRespTime is called.
         */
        private String dataRespTime;

        public DataItem(int type, Object content) {
            this.type = type;
            this.content = content;
        }

        public String getDataRespTime() {
            return dataRespTime;
        }

        public void setDataRespTime(String dataRespTime) {
            this.dataRespTime = dataRespTime;
        }
    }

    public static class RecommendContent extends JsonBase {

        public ArrayList<VideoItemBean> videoList;
        public NetEaseCode netEaseCode;

    }

    public static class HeaderSubListBean extends JsonBase {

        public String title;
        public ArrayList<NetEaseCode> netEaseCodeList;
        public NextpageParamBean nextPageParam;

    }

}
