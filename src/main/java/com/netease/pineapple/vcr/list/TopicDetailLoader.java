/*
 * Loads a topic's detail and its videos page by page for the id set by setTopicId. The first
 * request is at offset 0 with 20 entries, and later ones use the start, size and last id from each
 * response's nextPageParam. Each parsed response page is wrapped alone in a list, so the stored
 * data list holds one bean per page. Load-more pages have their netEaseCode cleared, so doLoad
 * shows the topic header, item 105, only from the first page, then video items 106, or item 126
 * for a page with no videos. The callback hears about every refresh with a non-empty body.
 */
package com.netease.pineapple.vcr.list;

import android.text.TextUtils;

import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.NextpageParamBean;
import com.netease.pineapple.vcr.entity.TopicDetailPageBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailLoader extends BaseListLoader<TopicDetailPageBean> {

    private String topicId;
    private NextpageParamBean nextPageParam;
    /**
     * Optional listener told about the parsed refresh result; may stay null.
     */
    private TopicDetailCallback callback;

    public void setCallback(TopicDetailCallback callback) {
        this.callback = callback;
    }

    public TopicDetailLoader(ListPresenter presenter) {
        super(presenter, true);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    protected void onRefreshSuccess(String requestKey, String responseBody) {
        TopicDetailPageBean bean = null;
        if (!TextUtils.isEmpty(responseBody)) {
            bean = JsonUtils.fromJson2(responseBody, TopicDetailPageBean.class);
            if (bean != null && bean.isOk()) {
                if (bean.data != null) {
                    nextPageParam = bean.data.nextPageParam;
                    // A first page without paging info is not stored, so the list keeps its
                    // previous content.
                    if (nextPageParam != null) {
                        List<TopicDetailPageBean> topicDetailPageBeans = new ArrayList<>();
                        topicDetailPageBeans.add(bean);
                        setDataListAndNotify(topicDetailPageBeans, nextPageParam.hasMore());
                    }
                }
            }
            if (callback != null) {
                // Called even when parsing failed or the bean is not ok, in which case it receives
                // null or the failed bean.
                callback.onDetailLoaded(bean);
            }
        }
    }

    @Override
    protected void onLoadMoreSuccess(String requestKey, String responseBody) {
        if (!TextUtils.isEmpty(responseBody)) {
            TopicDetailPageBean bean = JsonUtils.fromJson2(responseBody, TopicDetailPageBean.class);
            if (bean != null && bean.isOk()) {
                if (bean.data != null) {
                    nextPageParam = bean.data.nextPageParam;
                    if (nextPageParam != null) {
                        List<TopicDetailPageBean> topicDetailPageBeans = new ArrayList<>();
                        // Clearing the header entity keeps doLoad from adding a second topic
                        // header item for this page.
                        bean.data.netEaseCode = null;
                        topicDetailPageBeans.add(bean);
                        appendDataList(topicDetailPageBeans, nextPageParam.hasMore());
                    } else {
                        appendDataList(null, false);
                    }
                } else {
                    appendDataList(null, false);
                }
            } else {
                appendDataList(null, false);
            }
        } else {
            appendDataList(null, false);
        }
    }

    @Override
    protected void requestRefresh(int type, RefreshCallback callback, Object... params) {
        nextPageParam = null;
        BoluoApi.fetchListPage(topicId, 0, 20, "", callback);
    }

    @Override
    protected void requestLoadMore(int type, LoadMoreCallback loadMoreCallback, Object... params) {
        if (nextPageParam != null) {
            BoluoApi.fetchListPage(topicId, nextPageParam.getStart(), nextPageParam.getSize(), nextPageParam.getLastId(), loadMoreCallback);
        } else {
            // Without a cursor from the last page no request is made and load-more ends at once.
            endLoadMore();
        }
    }

    @Override
    protected void doLoad(Object... reloadParams) {
        List<TopicDetailPageBean> dataList = this.dataList;
        if (dataList != null && dataList.size() > 0) {
            for (TopicDetailPageBean result : dataList) {
                if (result != null && result.data != null) {
                    if (result.data.netEaseCode != null) {
                        applyItemUpdate(new ListItem(105, result.data.netEaseCode));
                    }
                    if (result.data.videoList != null && result.data.videoList.size() > 0) {
                        for (VideoItemBean videoItem : result.data.videoList) {
                            applyItemUpdate(new ListItem(106, videoItem));
                        }
                        // Load-more footer visibility is set per page, so the last page wins:
                        // pages with 20 videos and then none leave it hidden.
                        updateHasMore(true);
                    } else {
                        applyItemUpdate(new ListItem(126, new Object()));
                        updateHasMore(false);
                    }
                }
            }
        }
    }

    /**
     * Changes the footer only when the list manager exists and its adapter is a
     * LoadMoreListAdapter; otherwise nothing happens.
     */
    private void updateHasMore(boolean hasMore) {
        if (listManager != null && listManager.getAdapter() instanceof LoadMoreListAdapter) {
            ((LoadMoreListAdapter) listManager.getAdapter()).setLoadMoreVisible(hasMore);
        }
    }

    public interface TopicDetailCallback {
        public void onDetailLoaded(TopicDetailPageBean bean);
    }
}
