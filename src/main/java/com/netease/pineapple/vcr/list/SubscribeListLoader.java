/*
 * Loads the subscribed-videos list page by page, starting at offset 0 with 20 entries and then
 * using the start, size and last id from each response's nextPageParam. Every successful response
 * records the current time in refreshTime, and doLoad stamps that time on entries that have none
 * and uses it as the item title. doLoad maps entry types 4, 16 and 17 to items 103, 131 and 100
 * and drops other types. It also puts an extra item 135 first when the list starts with a type-4
 * entry.
 */
package com.netease.pineapple.vcr.list;

import android.text.TextUtils;

import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.NextpageParamBean;
import com.netease.pineapple.vcr.entity.SubscribeListBean;

import java.util.List;

public class SubscribeListLoader extends BaseListLoader<SubscribeListBean.DataItem> {

    /**
     * Time in milliseconds, as a string, of the last successful response; empty until one arrives
     * or doLoad fills it.
     */
    protected String refreshTime = "";
    private NextpageParamBean nextPageParam;

    public SubscribeListLoader(ListPresenter activity) {
        super(activity);
        setNotifyEnabled(true);
    }

    @Override
    protected void onRefreshSuccess(String requestKey, String responseBody) {
        SubscribeListBean bean = ResponseParser.parseSubscribeList(responseBody);
        if (null != bean && null != bean.data) {
            nextPageParam = bean.data.nextPageParam;
            refreshTime = String.valueOf(System.currentTimeMillis());
            // A refresh response without paging info leaves the current list unchanged.
            if (nextPageParam != null) {
                setDataListAndNotify(bean.data.dataList, nextPageParam.hasMore());
            }
        }
    }

    @Override
    protected void onLoadMoreSuccess(String requestKey, String responseBody) {
        SubscribeListBean bean = ResponseParser.parseSubscribeList(responseBody);
        if (null != bean && null != bean.data) {
            nextPageParam = bean.data.nextPageParam;
            refreshTime = String.valueOf(System.currentTimeMillis());
            if (nextPageParam != null) {
                appendDataList(bean.data.dataList, nextPageParam.hasMore());
            } else {
                // Without paging info the load-more appends nothing and reports that no more pages
                // exist.
                appendDataList(null, false);
            }
        }
    }

    /**
     * Public entry point that clears the cursor and fetches the first page with the loader's own
     * refreshCallback, the same request requestRefresh sends.
     */
    public void refresh() {
        nextPageParam = null;
        BoluoApi.fetchSubscribeWyhVideos(0, 20, "", refreshCallback);
    }

    @Override
    protected void requestRefresh(int type, RefreshCallback callback, Object... params) {
        nextPageParam = null;
        BoluoApi.fetchSubscribeWyhVideos(0, 20, "", refreshCallback);
    }

    @Override
    protected void requestLoadMore(int type, LoadMoreCallback loadMoreCallback, Object... params) {
        // Load-more needs the cursor from the previous page. Without one no request is made and
        // load-more ends at once.
        if (nextPageParam != null) {
            BoluoApi.fetchSubscribeWyhVideos(nextPageParam.getStart(), nextPageParam.getSize(), nextPageParam.getLastId(), loadMoreCallback);
        } else {
            endLoadMore();
        }
    }

    @Override
    protected void doLoad(Object... reloadParams) {
        List<SubscribeListBean.DataItem> dataList = this.dataList;
        if (null != dataList && dataList.size() > 0) {
            SubscribeListBean.DataItem dataItem = dataList.get(0);
            if (dataItem.type == 4) {
                applyItemUpdate(new ListItem(135, new SubscribeListBean.DataItem(0, "")));
            }
            if (TextUtils.isEmpty(refreshTime)) {
                refreshTime = String.valueOf(System.currentTimeMillis());
            }
            ListItem item;
            for (int i = 0; i < dataList.size(); i++) {
                SubscribeListBean.DataItem data = dataList.get(i);
                // An entry keeps its first stamped time. Only entries without one take the current
                // refreshTime, so entries from earlier pages keep their older time.
                if (TextUtils.isEmpty(data.getDataRespTime())) {
                    data.setDataRespTime(refreshTime);
                }
                if (data.type == 4) {
                    item = new ListItem(103, data);
                    item.setTitle(data.getDataRespTime());
                } else if (data.type == 16) {
                    item = new ListItem(131, data);
                    item.setTitle(data.getDataRespTime());
                } else if (data.type == 17) {
                    item = new ListItem(100, data);
                    item.setTitle(data.getDataRespTime());
                } else {
                    item = null;
                }
                if (null != item) {
                    applyItemUpdate(item);
                }
            }
        }
    }

    /**
     * True only when the list is non-empty and its first entry is not type 4, the same case in
     * which doLoad adds no item 135.
     */
    public boolean hasContent() {
        return dataList != null && !dataList.isEmpty() && dataList.get(0).type != 4;
    }
}
