/*
 * Loads the watch-history video list in pages and shows it with section headers. A refresh always
 * asks for the first page of 20 with an empty lastId. Each successful response stores the returned
 * nextPageParam, which the next load-more uses for start, size and lastId; the list is replaced on
 * refresh and appended on load-more. doLoad walks the loaded list and emits a today header before
 * the first of today's videos and an earlier header before the first other video, with each video
 * as its own item.
 */
package com.netease.pineapple.vcr.list;

import android.text.TextUtils;

import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.NextpageParamBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.entity.WatchHistoryResultBean;

import java.util.List;

/**
 * 观看历史数据加载
 */

public class WatchHistoryListLoader extends BaseListLoader<VideoItemBean> {

    /**
     * Paging cursor shared by the success handlers and requestLoadMore; null means no further page
     * can be requested.
     */
    private NextpageParamBean nextPageParam;

    public WatchHistoryListLoader(ListPresenter model) {
        super(model, true);
    }

    @Override
    protected void onRefreshSuccess(String requestKey, String result) {
        // An empty response, one that cannot be parsed, or one without videoList returns early and
        // leaves both the list and the cursor unchanged.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        WatchHistoryResultBean watchHistoryResultBean = JsonUtils.fromJson2(result, WatchHistoryResultBean.class);
        if (watchHistoryResultBean == null || watchHistoryResultBean.data == null || watchHistoryResultBean.data.videoList == null) {
            return;
        }
        nextPageParam = watchHistoryResultBean.data.nextPageParam;
        // hasMore is false when the response has no cursor, since load-more would have nothing to
        // send.
        setDataListAndNotify(watchHistoryResultBean.data.videoList, nextPageParam != null ? nextPageParam.hasMore() : false);
    }

    @Override
    protected void requestRefresh(int refreshFrom, RefreshCallback refreshCallback, Object... otherRequestParams) {
        // Cleared before the request, so a load-more issued before this refresh answers finds no
        // cursor and ends, instead of using the old cursor.
        nextPageParam = null;
        BoluoApi.fetchWatchWyhVideos(0, 20, "", refreshCallback);
    }

    @Override
    protected void requestLoadMore(int loadMoreFrom, LoadMoreCallback loadMoreCallback, Object... otherRequestParams) {
        // Without a cursor, no request is made and load-more ends at once.
        if(nextPageParam != null) {
            BoluoApi.fetchWatchWyhVideos(nextPageParam.getStart(), nextPageParam.getSize(), nextPageParam.getLastId(),
                    loadMoreCallback);
        } else {
            endLoadMore();
        }
    }

    @Override
    protected void onLoadMoreSuccess(String requestKey, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        WatchHistoryResultBean watchHistoryResultBean = JsonUtils.fromJson2(result, WatchHistoryResultBean.class);
        if (watchHistoryResultBean == null || watchHistoryResultBean.data == null || watchHistoryResultBean.data.videoList == null) {
            return;
        }
        nextPageParam = watchHistoryResultBean.data.nextPageParam;
        // Same checks and cursor update as a refresh, but the videos are appended instead of
        // replacing the list.
        appendDataList(watchHistoryResultBean.data.videoList, nextPageParam != null ? nextPageParam.hasMore() : false);
    }

    @Override
    protected void doLoad(Object... otherParams) {
        List<VideoItemBean> listData = dataList;
        if (listData != null && listData.size() > 0) {
            boolean hasTodayVideo = false;
            boolean hasEarlierVideo = false;
            for (int index = 0; index < listData.size(); ++index) {
                VideoItemBean videoItem = listData.get(index);
                // Each header is added once, before the first video of its kind in list order. For
                // example, [today, today, older] gives the today header, two videos, the earlier
                // header and one video, while a list that starts with an older video puts the
                // earlier header at the top.
                if (hasTodayVideo == false && videoItem.isTodaysVideo()) {
                    hasTodayVideo = true;
                    // 116: "today" section header
                    applyItemUpdate(new ListItem(116, "今天"));
                }
                if (hasEarlierVideo == false && videoItem.isTodaysVideo() == false) {
                    hasEarlierVideo = true;
                    // 117: "earlier" section header
                    applyItemUpdate(new ListItem(117, activity.getString(R.string.early_today)));
                }
                // 115: watch history video item
                applyItemUpdate(new ListItem(115, videoItem));
            }
        }

    }
}
