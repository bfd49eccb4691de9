/*
 * Home recommendation feed for one category, built on HomeMainList's state. Each refresh requests
 * page pageIndex and, once accepted, advances it. Load-more requests page 1 with an offset of
 * itemCount, the running total of items received. Accepted pages also grow homeData, which is
 * handed to listManager again while it holds fewer than 10 items. doLoad emits rows for types 2,
 * 13 and 1, may add a refresh marker row after a type-2 item, and then inserts ad entries at
 * positions taken from their style values, shifted past that marker.
 */
package com.netease.pineapple.vcr.list;

import android.text.TextUtils;

import com.netease.pineapple.common.ad.AdData;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.activity.TimestampCache;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.HomeListBean;

import java.util.List;

public class RecommendList extends HomeMainList {
    /**
     * Total items across all accepted refresh and load-more pages. Nothing here resets it, so it
     * keeps growing across refreshes.
     */
    private int itemCount;
    private String category;
    /**
     * Starts at 1 and rises by one with each refresh response that is not ignored, so consecutive
     * refreshes ask for consecutive pages.
     */
    private int pageIndex = 1;

    public RecommendList(ListPresenter listPresenter, String category) {
        super(listPresenter);
        this.category = category;
    }

    /**
     * Only later requests use the new category, and the counters and held data stay as they are.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    protected void requestRefresh(int page, RefreshCallback callback, Object... tag) {
        // The time mark and the loadMoreCount reset happen right after the request is sent, before
        // any response.
        BoluoApi.fetchRecommendFeed(pageIndex, 0, category, callback);
        TimestampCache.getInstance().markTime();
        loadMoreCount = 0;
    }

    @Override
    protected String[] getCacheKeys() {
        return new String[]{"recommend", "20,21,22,23,24,25,26,27,28,29"};
    }

    @Override
    protected boolean isCacheEnabled() {
        // Caching is on only for this one category name.
        return "Video_Recom".equals(category);
    }


    @Override
    protected void requestLoadMore(int page, LoadMoreCallback callback, Object... tag) {
        // Example: after a refresh of 10 items and one load-more of 8, the next load-more sends 18
        // as the offset.
        BoluoApi.fetchRecommendFeed(1, itemCount, category, callback);
    }

    @Override
    protected void onRefreshSuccess(String action, String content) {
        HomeListBean bean = ResponseParser.parseHomeList(content);
        if (bean != null) {
            // Returning here on an ignored empty response also skips the ready listener call at
            // the end.
            if ((bean.getDatalist() == null || bean.getDatalist().isEmpty())
                    && (getDataList() != null && !getDataList().isEmpty())) {
                return;
            }
            nextPageParam = bean.getNextpageParam();
            refreshTime = String.valueOf(System.currentTimeMillis());
            setDataListAndNotify(bean.getDatalist(), nextPageParam == null || nextPageParam.hasMore());
            // pageIndex and itemCount advance only for responses that are not ignored.
            pageIndex++;
            if (bean.getDatalist() != null) {
                itemCount += bean.getDatalist().size();
            }
            if (callback != null) {
                callback.onHomeListReceived(bean);
            }
            // homeData is replaced by the new response only when a listManager is attached.
            if (listManager != null){
                this.homeData = bean.getData();
                listManager.setHomeData(bean.getData());
            }
        }
        // The listener is notified after every response that is not ignored, including one that
        // fails to parse.
        if (listener  != null){
            listener.onReady(listManager);
        }
    }

    @Override
    protected void onLoadMoreSuccess(String action, String content) {
        // The counter rises before parsing, so an unparseable page still increases loadMoreCount.
        loadMoreCount++;
        HomeListBean bean = ResponseParser.parseHomeList(content);
        if (bean != null && bean.getDatalist() != null) {
            nextPageParam = bean.getNextpageParam();
            refreshTime = String.valueOf(System.currentTimeMillis());
            if (homeData != null && homeData.getDatalist() != null) {
                // Example: homeData holding 6 items gets 8 more, making 14, and listManager
                // receives homeData again. Once it already holds 10 or more, later pages are added
                // to homeData without passing it on.
                if (homeData.getDatalist().size() < 10) {
                    homeData.getDatalist().addAll(bean.getDatalist());
                    listManager.setHomeData(homeData);
                } else {
                    homeData.getDatalist().addAll(bean.getDatalist());
                }
            }
            // Here a missing paging param counts as more available, unlike in the base load-more.
            appendDataList(bean.getDatalist(), nextPageParam == null || nextPageParam.hasMore());
            itemCount += bean.getDatalist().size();
        }
    }

    @Override
    protected void doLoad(Object... tag) {
        // Without listManager no rows are built, since ad placement reads its row count.
        if (listManager == null) {
            return;
        }
        List<HomeListBean.HomeListDataListItemBean> dataList = this.dataList;
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(refreshTime)) {
            refreshTime = String.valueOf(System.currentTimeMillis());
        }

        // Data index of the last type-2 item flagged insertRefresh, or -1 when there is none.
        int replaceIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {
            HomeListBean.HomeListDataListItemBean item = dataList.get(i);
            item.staticCount = i;
            if (TextUtils.isEmpty(item.getDataRespTime())) {
                item.setDataRespTime(refreshTime);
            }
            ListItem listItem = null;
            ListItem loadItem = null;
            switch (item.getType()) {
                case 2:
                    listItem = new ListItem(100, item);
                    listItem.setTitle(item.getDataRespTime());
                    // The type-125 marker row is added right after its item, so every row after it
                    // sits one place further than its data index.
                    if (item.insertRefresh) {
                        loadItem = new ListItem(125, item);
                        listItem.setTitle(item.getDataRespTime());
//                        当插入新刷新条时，区分位置转化为i，由于已经拼接一个
                        replaceIndex = i;
                    }
                    break;
                case 13:
                    listItem = new ListItem(101, item);
                    listItem.setTitle(item.getDataRespTime());
                    break;
                case 1:
                    listItem = new ListItem(102, item);
                    listItem.setTitle(item.getDataRespTime());
                    break;

            }
            if (listItem != null) {
                applyItemUpdate(listItem);
            }
            if (loadItem != null) {
                applyItemUpdate(loadItem);
            }
        }
        // 按位置插入广告项
        List<AdData> adList = getCacheEntries();
        // An ad whose style is s targets row s-1. It is skipped when that index is beyond the
        // current row count.
        for (int j = 0; j < adList.size(); j++) {
            AdData ads = adList.get(j);
            int setIndex = ads.getStyle() - 1;
            if (setIndex > listManager.getItems().size()) {
                continue;
            }
            if (ads != null && ads.getTypeCode() != -1) {
                if (replaceIndex == -1) {
                    applyItemUpdateAt(setIndex, new ListItem(ads.getTypeCode(), ads));
                } else {
                    // Example: a marker after item 3. An ad with style 7 gives index 6, which is
                    // greater than 3, so it goes to row 7 (or the end) to pass the extra row. An
                    // ad with style 2 goes to row 1, and replaceIndex rises because the marker
                    // moved down one row.
                    if (setIndex > replaceIndex) {
                        applyItemUpdateAt(Math.min(setIndex + 1, listManager.getItems().size()),
                                new ListItem(ads.getTypeCode(), ads));
                    } else {
                        applyItemUpdateAt(setIndex, new ListItem(ads.getTypeCode(), ads));
                        replaceIndex++;
                    }
                }
            }
        }
    }
}
