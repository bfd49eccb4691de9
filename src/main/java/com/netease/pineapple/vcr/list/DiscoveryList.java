/*
 * Pages the discovery feed. A refresh serves the first page from DiscoveryListCache when that
 * cache has data, and otherwise fetches from offset 0 with size 20. A freshly fetched first page
 * is written back to that cache. nextPageParam, taken from each response, carries the start, size
 * and last ID for the next load-more, plus whether more pages exist. doLoad maps items of type 4,
 * 5 and 15 to rows and drops every other type.
 */
package com.netease.pineapple.vcr.list;

import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.activity.DiscoveryListCache;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.DiscoveryListBean;
import com.netease.pineapple.vcr.entity.NextpageParamBean;

import java.util.List;

/**
 * 发现列表
 */
public class DiscoveryList extends BaseListLoader<DiscoveryListBean.DataItem> {

    /**
     * Null before the first page, after reloadFirstPage or a refresh clears it, or when a response
     * had no paging info.
     */
    private NextpageParamBean nextPageParam;

    public DiscoveryList(ListPresenter listPresenter) {
        super(listPresenter);
        setNotifyEnabled(true);
    }

    @Override
    protected void onRefreshSuccess(String action, String content) {
        DiscoveryListBean bean = ResponseParser.parseDiscoveryList(content);
        if (bean != null && bean.data != null) {
            // The first page is shown and cached only when the response carries paging info.
            // Without it, the list is left unchanged.
            nextPageParam = bean.data.nextPageParam;
            if (nextPageParam != null) {
                setDataListAndNotify(bean.data.dataList, nextPageParam.hasMore());
                DiscoveryListCache.getInstance().save(bean);
            }
        }
    }

    @Override
    protected void onLoadMoreSuccess(String action, String content) {
        DiscoveryListBean bean = ResponseParser.parseDiscoveryList(content);
        if (bean != null && bean.data != null) {
            nextPageParam = bean.data.nextPageParam;
            if (nextPageParam != null) {
                appendDataList(bean.data.dataList, nextPageParam.hasMore());
            } else {
                // A later page without paging info ends paging and appends nothing.
                appendDataList(null, false);
            }
        }
    }

    /**
     * Bypasses DiscoveryListCache and always fetches offset 0 with size 20, so a cached first page
     * can be replaced by fresh data. The reply goes through refreshCallback rather than a
     * passed-in callback.
     */
    public void reloadFirstPage() {
        nextPageParam = null;
        BoluoApi.fetchDiscoverWyhVideos(0, 20, "", refreshCallback);
    }

    @Override
    protected void requestRefresh(int page, RefreshCallback callback, Object... tag) {
        nextPageParam = null;
        // On a cache hit, finishLoading runs first, then the cached page is set and no request is
        // made. The cached bean must have non-null data and nextPageParam, since both are
        // dereferenced here.
        if (DiscoveryListCache.getInstance().hasData()) {
            finishLoading();
            DiscoveryListBean bean = DiscoveryListCache.getInstance().getList();
            nextPageParam = bean.data.nextPageParam;
            setDataListAndNotify(bean.data.dataList, bean.data.nextPageParam.hasMore());
        } else {
            BoluoApi.fetchDiscoverWyhVideos(0, 20, "", refreshCallback);
        }
    }

    @Override
    protected void requestLoadMore(int page, LoadMoreCallback callback, Object... tag) {
        // With no paging state, an empty append with no-more is made and load-more ends without a
        // request.
        if (nextPageParam != null) {
            BoluoApi.fetchDiscoverWyhVideos(nextPageParam.getStart(),
                    nextPageParam.getSize(),
                    nextPageParam.getLastId(),
                    callback);
        } else {
            appendDataList(null, false);
            endLoadMore();
        }
    }

    @Override
    protected void doLoad(Object... tag) {
        List<DiscoveryListBean.DataItem> dataList = this.dataList;
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // Only the first type-4 item in the list gets isFirstRecTopic set. Later type-4 items keep
        // whatever flag they already had.
        boolean first = true;
        for (DiscoveryListBean.DataItem item : dataList) {
            if (item.type == 4) {
                if (first) {
                    item.isFirstRecTopic = true;
                    first = false;
                }
                applyItemUpdate(new ListItem(103, item));
            }
            else if (item.type == 5) {
                applyItemUpdate(new ListItem(114, item));
            }else if (item.type == 15){
                applyItemUpdate(new ListItem(120, item));
            }
        }
    }
}
