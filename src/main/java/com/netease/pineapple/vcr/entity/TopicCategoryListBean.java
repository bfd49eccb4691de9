package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

/**
 * The topic categories: each has an id (cid) to list its topics by and a name.
 */
public class TopicCategoryListBean extends BaseResultBean {

    private List<CategoryListItemBean> data;

    public List<CategoryListItemBean> getData() {
        return data;
    }

    public static class CategoryListItemBean extends JsonBase {
        private String cid;
        private String cname;
        private String cover;

        public String getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public String getCover() {
            return cover;
        }
    }
}
