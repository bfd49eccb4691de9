/*
 * Loads the paged list of all collections through BoluoApi.fetchBannerWyhList and turns each entry
 * into a list item of type 121. A refresh asks for 20 entries from start 0 with an empty last id,
 * and the next-page parameters in each response drive the following load-more request.
 * nextPageParam is the only state kept between calls: it is cleared on refresh and replaced after
 * every successful parse.
 */
package com.netease.pineapple.vcr.list;

import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.AllCollectionsListBean;
import com.netease.pineapple.vcr.entity.NextpageParamBean;

import java.util.List;

public class AllCollectionsList extends BaseListLoader<AllCollectionsListBean.DataListItemBean> {

    private NextpageParamBean nextPageParam;

    public AllCollectionsList(ListPresenter presenter) {
        super(presenter, true);
    }

    @Override
    protected String getRequestKey() {
        return null;
    }

    @Override
    protected void requestRefresh(int type, RefreshCallback callback, Object... args) {
        // Clearing first means a load-more that runs before this refresh succeeds ends without a
        // request.
        nextPageParam = null;
        BoluoApi.fetchBannerWyhList(0, 20, "", callback);
    }

    /**
     * If the response parses but has no next-page parameters, the data list is left as it was and
     * nothing is notified.
     */
    @Override
    protected void onRefreshSuccess(String requestKey, String response) {
        AllCollectionsListBean bean = ResponseParser.parseAllCollections(response);
        if (bean != null) {
            nextPageParam = bean.getNextPageParam();
            if (nextPageParam != null) {
                setDataListAndNotify(bean.getDataList(), nextPageParam.hasMore());
            }
        }
    }

    @Override
    protected void onRefreshError(String requestKey) {
        super.onRefreshError(requestKey);
    }

    @Override
    protected void onLoadMoreError(String requestKey) {
        super.onLoadMoreError(requestKey);
    }

    @Override
    protected void requestLoadMore(int type, LoadMoreCallback callback, Object... args) {
        // Without paging params no request is made and load-more ends at once.
        if (nextPageParam != null) {
            BoluoApi.fetchBannerWyhList(nextPageParam.getStart(), nextPageParam.getSize(), nextPageParam.getLastId(), callback);
        } else {
            endLoadMore();
        }
    }

    /**
     * A parsed page without next-page parameters appends nothing and marks the end; a response
     * that does not parse makes no append call at all.
     */
    @Override
    protected void onLoadMoreSuccess(String requestKey, String response) {
        AllCollectionsListBean bean = ResponseParser.parseAllCollections(response);
        if (bean != null) {
            nextPageParam = bean.getNextPageParam();
            if (nextPageParam != null) {
                appendDataList(bean.getDataList(), nextPageParam.hasMore());
            } else {
                appendDataList(null, false);
            }
        }
    }

    /**
     * Each stored entry becomes one item of type 121, in list order; a null or empty list adds
     * nothing.
     */
    @Override
    protected void doLoad(Object... args) {
        List<AllCollectionsListBean.DataListItemBean> dataList = this.dataList;
        if (dataList != null && !dataList.isEmpty()) {
            for (AllCollectionsListBean.DataListItemBean bean : dataList) {
                applyItemUpdate(new ListItem(121, bean));
            }
        }
    }
}
