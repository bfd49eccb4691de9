/*
 * Pages the user's subscription list the same way FavoriteVideoList pages videos. A refresh resets
 * paging and requests offset 0 with size 20, each response replaces nextPageParam, and load-more
 * reuses its start, size and last ID. Every held entry becomes one row of type 106, the same row
 * type the favorites list uses.
 */
package com.netease.pineapple.vcr.list;

import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.MySubscribeListBean;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.NextpageParamBean;

import java.util.List;

/**
 * 我的订阅列表
 */
public class SubscribeList extends BaseListLoader<NetEaseCode> {

    /**
     * Null before the first page and after any response that carried no paging info.
     */
    private NextpageParamBean nextPageParam;

    public SubscribeList(ListPresenter listPresenter) {
        super(listPresenter, true);
    }

    @Override
    protected void requestRefresh(int page, BaseListLoader.RefreshCallback callback, Object... tag) {
        nextPageParam = null;
        BoluoApi.fetchSubscribeWyhList(0,20,"",callback);
    }

    @Override
    protected void onRefreshSuccess(String action, String content) {
        MySubscribeListBean bean = ResponseParser.parseMySubscribeList(content);
        if (bean != null) {
            nextPageParam = bean.getNextPageParam();
            // A first page without paging info is discarded, and the previous list stays.
            if (nextPageParam != null) {
                setDataListAndNotify(bean.getTopicList(), nextPageParam.hasMore());
            }
        }
    }

    /**
     * Adds nothing to the base error handling.
     */
    @Override
    protected void onRefreshError(String error) {
        super.onRefreshError(error);
    }

    @Override
    protected void onLoadMoreError(String error) {
        super.onLoadMoreError(error);
    }

    @Override
    protected void requestLoadMore(int page, BaseListLoader.LoadMoreCallback callback, Object... tag) {
        // Without paging state, load-more ends and no request is sent.
        if (nextPageParam != null) {
            BoluoApi.fetchSubscribeWyhList(nextPageParam.getStart(),
                    nextPageParam.getSize(),
                    nextPageParam.getLastId(),
                    callback);
        } else {
            endLoadMore();
        }
    }

    @Override
    protected void onLoadMoreSuccess(String action, String content) {
        MySubscribeListBean bean = ResponseParser.parseMySubscribeList(content);
        if (bean != null) {
            nextPageParam = bean.getNextPageParam();
            if (nextPageParam != null) {
                appendDataList(bean.getTopicList(), nextPageParam.hasMore());
            } else {
                // A page without paging info ends paging and drops that page's entries.
                appendDataList(null, false);
            }
        }
    }

    @Override
    protected void doLoad(Object... tag) {
        List<NetEaseCode> dataList = this.dataList;
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // No entry is filtered by type, unlike the discovery list.
        for (NetEaseCode item : dataList) {
            ListItem listItem = new ListItem(106, item);
            applyItemUpdate(listItem);
        }
    }
}
