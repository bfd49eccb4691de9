package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

/**
 * One page of the home feed. Each entry's content follows its type: a VideoItemBean for 2, a
 * VideoDetailBean.RecommendItemBean for 13 (HomeListResDeserializer). The shortcuts return null
 * when data is absent.
 */
public class HomeListBean extends BaseResultBean {

    private HomeListDataBean data;

    public HomeListDataBean getData() {
        return data;
    }

    public void setData(HomeListDataBean data) {
        this.data = data;
    }

    public List<HomeListDataListItemBean> getDatalist() {
        return data != null ? data.getDataList() : null;
    }

    public NextpageParamBean getNextpageParam() {
        return data != null ? data.getNextPageParam() : null;
    }

    public static class HomeListDataBean extends JsonBase {
        private NextpageParamBean nextPageParam;
        private List<HomeListDataListItemBean> dataList;

        public NextpageParamBean getNextPageParam() {
            return nextPageParam;
        }

        public void setNextPageParam(NextpageParamBean nextPageParam) {
            this.nextPageParam = nextPageParam;
        }

        public List<HomeListDataListItemBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<HomeListDataListItemBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * The feed's lists call the getters under these names too.
         */
        public List<HomeListDataListItemBean> getDatalist() {
            return dataList;
        }

        public NextpageParamBean getNextpageParam() {
            return nextPageParam;
        }
    }

    public static class HomeListDataListItemBean extends JsonBase {
        private int type;
        private Object content;
        /**
         * Never sent; the feed sets these when the page arrives: the time, the entry's index in
         * its page, and whether a refresh row follows it.
         */
        private String dataRespTime;
        public int staticCount;
        public boolean insertRefresh;

        public HomeListDataListItemBean(int type, Object content) {
            this.type = type;
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public Object getContent() {
            return content;
        }

        public String getDataRespTime() {
            return dataRespTime;
        }

        public void setDataRespTime(String dataRespTime) {
            this.dataRespTime = dataRespTime;
        }
    }
}
