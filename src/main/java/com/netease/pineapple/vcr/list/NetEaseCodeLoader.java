/*
 * Loads a paged list of NetEaseCode entries from one of three server sources chosen by searchType,
 * which defaults to 0. searchType, and the keyword for search and category lists, must be set
 * before a refresh. A refresh clears the paging state and fetches the first page. Each success
 * callback parses the body for the current searchType and stores either the search cursor fields
 * or nextPageParam, which the next load-more request reads back. doLoad then turns every stored
 * entry into a list item of type 113, and an empty result with a server message shows that message
 * as the empty tip.
 */
package com.netease.pineapple.vcr.list;

import android.text.TextUtils;

import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.AllTopicListResult;
import com.netease.pineapple.vcr.entity.DiscoverySearchResultBean;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.NextpageParamBean;

import java.util.ArrayList;
import java.util.List;

public class NetEaseCodeLoader extends BaseListLoader<NetEaseCode> {
    // 1: keyword search, 0: selected topics, 2: topics of a category
    private int searchType;
    /**
     * Search paging state. cursor, page3 and queryId are reset by requestRefresh, overwritten by
     * updateCursor only while the server reports more results, and sent back unchanged on the next
     * search load-more.
     */
    private String cursor;
    private int page3 = 1;
    private String queryId;
    private String keyword;
    /**
     * Paging cursor for topic lists (searchType 0 and 2), replaced by every parsed topic response.
     * Null means there is no further page to ask for.
     */
    private NextpageParamBean nextPageParam;

    public NetEaseCodeLoader(ListPresenter presenter) {
        super(presenter, true);
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void onRefreshSuccess(String requestKey, String responseBody) {
        if (searchType == 1) {
            DiscoverySearchResultBean bean = JsonUtils.fromJson2(responseBody, DiscoverySearchResultBean.class);
            // A search result with a missing list does not replace the current list. Only the
            // server message, when present, becomes the empty tip.
            if (bean != null && bean.data != null && bean.data.netEaseCodeResult != null && bean.data.netEaseCodeResult.netEaseCodeList != null) {
                List<NetEaseCode> dataList = bean.data.netEaseCodeResult.netEaseCodeList;
                setDataListAndNotify(dataList, updateCursor(bean.data.netEaseCodeResult));
                if ((dataList == null || dataList.size() == 0)
                        && !TextUtils.isEmpty(bean.getMessage())) {
                    listManager.setEmptyTips(bean.getMessage());
                }
            } else if (bean != null && !TextUtils.isEmpty(bean.getMessage())) {
                listManager.setEmptyTips(bean.getMessage());
            }
        } else if (searchType == 0 || searchType == 2) {
            AllTopicListResult bean = JsonUtils.fromJson2(responseBody, AllTopicListResult.class);
            if (bean != null && bean.data != null && bean.data.netEaseCodeList != null) {
                nextPageParam = bean.data.nextPageParam;
                List<NetEaseCode> dataList = bean.data.netEaseCodeList;
                // Without paging info the topic list is treated as complete, so load-more is
                // reported as finished.
                if (nextPageParam == null) {
                    setDataListAndNotify(dataList, false);
                } else {
                    setDataListAndNotify(dataList, nextPageParam.hasMore());
                }
                if ((dataList == null || dataList.size() == 0)
                        && !TextUtils.isEmpty(bean.getMessage())) {
                    listManager.setEmptyTips(bean.getMessage());
                }
            } else if (bean != null && !TextUtils.isEmpty(bean.getMessage())) {
                listManager.setEmptyTips(bean.getMessage());
            }
        }
    }

    /**
     * Returns whether the search has more results. Only in that case it saves the response's
     * cursor and queryId for the next load-more and sets page3 back to 1. With hasMore false the
     * old values stay but false is returned, so paging stops; a null result also gives false.
     */
    private boolean updateCursor(DiscoverySearchResultBean.NetEaseCodeResult result) {
        boolean hasMore = false;
        if (result != null) {
            if (result.hasMore) {
                page3 = 1;
                queryId = result.queryId;
                cursor = result.cursor;
            }
            hasMore = result.hasMore;
        }
        return hasMore;
    }

    @Override
    protected void requestRefresh(int type, RefreshCallback callback, Object... params) {
        // Paging state is cleared first so a refresh always asks for the first search page,
        // whatever earlier load-mores had stored.
        cursor = "";
        page3 = 1;
        queryId = "";
        if (searchType == 1) {
            BoluoApi.search(keyword, cursor, queryId, page3, 2, callback);
        } else if (searchType == 0) {
            // Topic lists start at offset 0 with 20 entries and an empty last id; later pages use
            // the start, size and last id from nextPageParam.
            BoluoApi.fetchSelectedTopics(0, 20, "", callback);
        } else if (searchType == 2) {
            BoluoApi.fetchCategoryPage(keyword, 0, 20, "", callback);
        }
    }

    @Override
    protected void requestLoadMore(int type, LoadMoreCallback loadMoreCallback, Object... params) {
        if (searchType == 1) {
            BoluoApi.search(keyword, cursor, queryId, page3, 2, loadMoreCallback);
        } else if (searchType == 0) {
            // Without a saved nextPageParam no topic request is sent.
            if (nextPageParam != null) {
                BoluoApi.fetchSelectedTopics(nextPageParam.getStart(), nextPageParam.getSize(), nextPageParam.getLastId(), loadMoreCallback);
            }
        } else if (searchType == 2) {
            if (nextPageParam != null) {
                BoluoApi.fetchCategoryPage(keyword, nextPageParam.getStart(), nextPageParam.getSize(), nextPageParam.getLastId(), loadMoreCallback);
            }
        }
    }

    @Override
    protected void onLoadMoreSuccess(String requestKey, String responseBody) {
        if (searchType == 1) {
            DiscoverySearchResultBean bean = JsonUtils.fromJson2(responseBody, DiscoverySearchResultBean.class);
            // For search, a missing or empty page appends nothing and reports no more results,
            // which ends paging even if the previous page promised more.
            if (bean != null && bean.data != null && bean.data.netEaseCodeResult != null && bean.data.netEaseCodeResult.netEaseCodeList != null && bean.data.netEaseCodeResult.netEaseCodeList.size() > 0) {
                List<NetEaseCode> dataList = bean.data.netEaseCodeResult.netEaseCodeList;
                appendDataList(dataList, updateCursor(bean.data.netEaseCodeResult));
            } else {
                appendDataList(new ArrayList<NetEaseCode>(), false);
            }
        } else if (searchType == 0 || searchType == 2) {
            AllTopicListResult bean = JsonUtils.fromJson2(responseBody, AllTopicListResult.class);
            if (bean != null && bean.data != null && bean.data.netEaseCodeList != null) {
                // The new paging info replaces the old one; null here means this appended page is
                // the last.
                nextPageParam = bean.data.nextPageParam;
                if (nextPageParam == null) {
                    appendDataList(bean.data.netEaseCodeList, false);
                } else {
                    appendDataList(bean.data.netEaseCodeList, nextPageParam.hasMore());
                }
            } else {
                appendDataList(new ArrayList<NetEaseCode>(), false);
            }
        }
    }

    @Override
    protected void doLoad(Object... reloadParams) {
        // Every entry becomes one item of type 113, in list order; an empty or null list adds
        // nothing.
        List<NetEaseCode> dataList = this.dataList;
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                NetEaseCode netEaseCode = dataList.get(i);
                ListItem item = new ListItem(113, netEaseCode);
                applyItemUpdate(item);
            }
        }
    }
}
