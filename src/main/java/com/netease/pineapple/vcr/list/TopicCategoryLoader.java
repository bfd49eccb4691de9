/*
 * Fetches all topic categories in one request without paging, so every refresh reports no more
 * pages; doLoad shows each category as an item of type 122 in server order.
 */
package com.netease.pineapple.vcr.list;

import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.TopicCategoryListBean;

import java.util.List;

public class TopicCategoryLoader extends BaseListLoader<TopicCategoryListBean.CategoryListItemBean> {

    public TopicCategoryLoader(ListPresenter presenter) {
        super(presenter, true);
    }

    @Override
    protected void requestRefresh(int type, RefreshCallback callback, Object... params) {
        BoluoApi.fetchCategories(callback);
    }

    @Override
    protected void onRefreshSuccess(String requestKey, String responseBody) {
        TopicCategoryListBean bean = ResponseParser.parseTopicCategories(responseBody);
        // A null parse result leaves the current categories in place instead of clearing them.
        if (bean != null) {
            setDataListAndNotify(bean.getData(), false);
        }
    }

    @Override
    protected void doLoad(Object... reloadParams) {
        List<TopicCategoryListBean.CategoryListItemBean> dataList = this.dataList;
        if (dataList != null && !dataList.isEmpty()) {
            for (TopicCategoryListBean.CategoryListItemBean item : dataList) {
                applyItemUpdate(new ListItem(122, item));
            }
        }
    }
}
