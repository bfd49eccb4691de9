/*
 * Holds a parsed collection page, with the paging cursor and the entry list nested inside a data
 * object. The outer getters reach into that object and fall back to null, so callers must handle a
 * null list or cursor both when data is missing and when the nested field itself is unset.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

/**
 * One page of a collection (banner topic list): a header entry (type 14) and the recommended
 * topics with their videos (DiscoveryListBean.TYPE_RECOMMENDED). The shortcuts return null when
 * data is absent.
 */
public class CollectionDetailListBean extends BaseResultBean {

    /**
     * Stays null until setData is called; both shortcuts check it before reading.
     */
    private CollectionDetailListDataBean data;

    public void setData(CollectionDetailListDataBean data) {
        this.data = data;
    }

    public List<CollectionDetailDataListItemBean> getDatalist() {
        // Reads the nested field directly, since the inner class has setters but no getters.
        return data != null ? data.dataList : null;
    }

    public NextpageParamBean getNextpageParam() {
        return data != null ? data.nextPageParam : null;
    }

    public static class CollectionDetailListDataBean extends JsonBase {
        private NextpageParamBean nextPageParam;
        private List<CollectionDetailDataListItemBean> dataList;

        public void setNextPageParam(NextpageParamBean nextPageParam) {
            this.nextPageParam = nextPageParam;
        }

        public void setDataList(List<CollectionDetailDataListItemBean> dataList) {
            this.dataList = dataList;
        }
    }

    public static class CollectionDetailDataListItemBean extends JsonBase {
        private int type;
        /**
         * Held as a plain Object whose class depends on type, so check getType before casting.
         */
        private Object content;

        public CollectionDetailDataListItemBean(int type, Object content) {
            this.type = type;
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public Object getContent() {
            return content;
        }
    }

    /**
     * The collection itself, shown as the list's header.
     */
    public static class CollectionDetailHeadItemBean extends JsonBase {
        private String id;
        private String name;
        private String cover;
        private String introduction;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
