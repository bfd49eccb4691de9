/*
 * Loads the detail entries of one collection through BoluoApi.fetchBannerDetail for the
 * collectionId given at construction. A refresh asks for 20 entries from start 0 with an empty
 * last id, and each response's next-page parameters drive the next load-more request. Every
 * refresh response that parses is also handed whole to the CollectionDetailCallback. doLoad turns
 * entries of type 14 into list items of type 114 and entries of type 4 into type 103, and drops
 * every other type.
 */
package com.netease.pineapple.vcr.list;

import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.CollectionDetailListBean;
import com.netease.pineapple.vcr.entity.NextpageParamBean;

import java.util.List;

public class CollectionDetailList extends BaseListLoader<CollectionDetailListBean.CollectionDetailDataListItemBean> {

    private NextpageParamBean nextPageParam;
    private String collectionId;
    private CollectionDetailCallback callback;

    public CollectionDetailList(ListPresenter presenter, String collectionId, CollectionDetailCallback callback) {
        super(presenter, true);
        this.collectionId = collectionId;
        this.callback = callback;
    }

    @Override
    protected String getRequestKey() {
        return null;
    }

    @Override
    protected void requestRefresh(int type
            , RefreshCallback refreshCallback, Object... args) {
        nextPageParam = null;
        BoluoApi.fetchBannerDetail(collectionId
                , 0, 20, "", refreshCallback);
    }

    @Override
    protected void onRefreshSuccess(String requestKey, String response) {
        CollectionDetailListBean bean = ResponseParser.parseCollectionDetail(response);
        if (bean != null) {
            nextPageParam = bean.getNextpageParam();
            if (nextPageParam != null) {
                setDataListAndNotify(bean.getDatalist(), nextPageParam.hasMore());
            }
            if (callback != null) {
                callback.onLoaded(bean);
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
    protected void requestLoadMore(int type, LoadMoreCallback loadMoreCallback, Object... args) {
        // With no parameters from the last response, for example after a refresh whose result had
        // none, load-more ends without a request.
        if (nextPageParam != null) {
            BoluoApi.fetchBannerDetail(collectionId,
                    nextPageParam.getStart(), nextPageParam.getSize(),
                    nextPageParam.getLastId(), loadMoreCallback);
        } else {
            endLoadMore();
        }
    }

    @Override
    protected void onLoadMoreSuccess(String requestKey, String response) {
        // A parsed page without next-page parameters ends paging with an empty append; a response
        // that does not parse makes no append call.
        CollectionDetailListBean bean = ResponseParser.parseCollectionDetail(response);
        if (bean != null) {
            nextPageParam = bean.getNextpageParam();
            if (nextPageParam != null) {
                appendDataList(bean.getDatalist(), nextPageParam.hasMore());
            } else {
                appendDataList(null, false);
            }
        }
    }

    @Override
    protected void doLoad(Object... args) {
        List<CollectionDetailListBean.CollectionDetailDataListItemBean> dataList = this.dataList;
        if (dataList != null && !dataList.isEmpty()) {
            for (CollectionDetailListBean.CollectionDetailDataListItemBean bean : dataList) {
                // Example: stored entries of types 4, 14 and 7 become items of type 103 and 114,
                // in that order, and the type 7 entry is skipped.
                if (bean.getType() == 14) {
                    applyItemUpdate(new ListItem(114, bean));
                } else if (bean.getType() == 4) {
                    applyItemUpdate(new ListItem(103, bean));
                }
            }
        }
    }

    /**
     * Called once for each refresh response that parses, never for load-more pages.
     */
    public interface CollectionDetailCallback {
        void onLoaded(CollectionDetailListBean bean);
    }
}
