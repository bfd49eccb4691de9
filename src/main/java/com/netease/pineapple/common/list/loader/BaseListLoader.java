/*
 * Drives paged loading for one list that is registered with a ListPresenter under an id from
 * IdGenerator, and keeps the loaded rows in dataList. load starts over at page 1. It marks the id
 * as loading in the presenter, optionally hooks ad cache updates, and hands RefreshCallback to the
 * subclass's requestRefresh, whose callbacks run the refresh hooks and then clear the loading
 * mark. loadMore asks for page + 1 through LoadMoreCallback, which advances page only on success
 * and then notifies the presenter. While a refresh is marked, loadMore is refused, and after
 * detach every presenter call is skipped.
 */
package com.netease.pineapple.common.list.loader;

import android.os.SystemClock;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.ad.AdData;
import com.netease.pineapple.common.ad.AdManager;
import com.netease.pineapple.common.ad.AdRequestBase;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.IdGenerator;
import com.netease.pineapple.common.list.presenter.ListPresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListLoader<LD> implements AdRequestBase.AdLoadListener, ListLoadable {

    /**
     * Page asked for by the pending loadMore; it becomes page only through commitPage when a
     * response arrives.
     */
    protected int nextPage;
    protected ListPresenter listManager;
    /**
     * Key under which the presenter records this loader and its loading state; it stays the same
     * across detach and attach.
     */
    protected int listId;
    protected boolean loadingMore;//如果是自动加载更多模式，表示是否正在加载更多
    protected long requestStartTime;
    protected int pageSize = 20;
    protected BaseFragmentActivity activity;
    /**
     * Last page that loaded: load resets it to 1 and each successful load-more advances it.
     */
    protected int page;
    protected RefreshCallback refreshCallback = new RefreshCallback();
    protected LoadMoreCallback loadMoreCallback = new LoadMoreCallback();
    protected List<LD> dataList;
    protected boolean noMore;
    protected boolean notifyEnabled;
    /**
     * load sets -1; dispatchLoaded replaces it with the presenter's item count taken just before
     * doLoad.
     */
    protected int sizeBeforeLoad;

    public BaseListLoader(ListPresenter listManager) {
        this(listManager, false);
    }

    public BaseListLoader(ListPresenter listManager, boolean notifyEnabled) {
        this.listManager = listManager;
        listId = IdGenerator.getInstance().nextId();
        activity = listManager.getActivity();
        this.notifyEnabled = notifyEnabled;
        listManager.putListType(listId, this);
        // init runs inside the constructor, so it already sees listManager and activity, but a
        // subclass's own field initializers have not run yet.
        init();
    }

    /**
     * After this, every presenter-guarded method does nothing and isRequesting reports false, so a
     * later load is not blocked.
     */
    public void detach() {
        listManager = null;
        activity = null;
    }

    /**
     * Re-registers under the same listId; a null presenter is ignored, which leaves any earlier
     * detach in effect.
     */
    public void attach(ListPresenter listManager) {
        if (listManager == null) {
            return;
        }
        this.listManager = listManager;
        activity = listManager.getActivity();
        listManager.putListType(listId, this);
    }

    /**
     * id
     */
    @Override
    public int getListId() {
        return listId;
    }


    protected abstract void requestRefresh(int page, RefreshCallback refreshCallback, Object... cond);

    /**
     * 开始刷新或加载
     */
    public final void load(Object... cond) {
        // A refresh already marked for this id wins; the new call is dropped, not queued.
        if (isRequesting()) {
            return;
        }
        startLoading();
        this.page = 1;
        // Stays -1 until dispatchLoaded records a real count.
        sizeBeforeLoad = -1;
        // Hooks ad cache updates before the request starts; this does nothing unless caching is
        // enabled with a valid key pair.
        registerCache();
        requestRefresh(page, refreshCallback, cond);
    }


    /**
     * Each method runs the subclass hook first and clears the presenter's loading mark afterwards,
     * so isRequesting stays true while onRefreshSuccess or onRefreshError runs.
     */
    public class RefreshCallback implements HttpCallback {
        @Override
        public final void onError(String key, int errorNo, Throwable error, String
                strMsg) {
            onRefreshError(key);
            finishLoading();
        }

        @Override
        public final void onResponse(String key, int errorNo, String t) {
            if (getRequestKey() != null) {
            }
            onRefreshSuccess(key, t);
            finishLoading();
        }
    }

    protected void onRefreshError(String key) {
    }

    protected abstract void onRefreshSuccess(String key, String json);

    /**
     * Needs isCacheEnabled and exactly two non-null keys; with those, this loader listens for ads
     * under that pair, and the pair is also set paused.
     */
    void registerCache() {
        if (!isCacheEnabled()) {
            return;
        }
        String[] keys = getCacheKeys();
        if (keys == null || keys.length != 2 || keys[0] == null || keys[1] == null) {
            return;
        }
        AdManager.getInstance().registerListener(keys[0], keys[1], this);
        AdManager.getInstance().setPaused(keys[0], keys[1], true);
    }

    /**
     * 开始加载更多
     */
    public final void loadMore(Object... cond) {
        // A running refresh takes priority: the presenter is told at once to end its load-more
        // state, and no page is requested.
        if (listManager != null && isRequesting()) {
            listManager.finishLoadMore();
            return;
        }

        // Only one load-more runs at a time; endLoadMore clears the flag.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        requestStartTime = SystemClock.elapsedRealtime();
        // For example, with page 1 loaded, nextPage becomes 2; page stays 1 until commitPage, so
        // after a failed request the next loadMore asks for page 2 again.
        nextPage = this.page + 1;
        requestLoadMore(nextPage, loadMoreCallback, cond);
    }


    /**
     * The default makes no request; subclasses that support paging override it and report through
     * listener.
     */
    protected void requestLoadMore(int nextPage, LoadMoreCallback listener,
                                   Object... cond) {
    }


    protected void init() {
    }

    /**
     * 是否正在请求
     */
    protected final boolean isRequesting() {
        // False whenever detached, because the loading state lives in the presenter under listId.
        return listManager != null && listManager.isLoadingType(listId);
    }

    /**
     * 开始加载
     */
    protected final void startLoading() {
        if (listManager != null) {
            listManager.markLoading(listId);
        }
    }

    /**
     * 加载完毕
     */
    protected final void finishLoading() {
        if (listManager != null) {
            listManager.markLoaded(listId);
        }
    }

    /**
     * 完成加载，通知刷新
     */
    protected final void notifyLoaded() {
        if (listManager != null) {
            listManager.sendMessage(listId);
        }
    }

    /**
     * 更新列表数据
     *
     * @param item 获取数据完毕，更新列表
     */
    public final void applyItemUpdate(ListItem item) {
        if (listManager != null) {
            listManager.addItem(item);
        }
    }

    /**
     * position may equal the current item count, which inserts at the end; negative or larger
     * positions are ignored, and so is any exception from the insert.
     */
    public final void applyItemUpdateAt(int position, ListItem item) {
        if (listManager != null) {
            if (position >= 0) {
                try {
                    if (position <= listManager.getItems().size()) {
                        listManager.insertItem(position, item);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public List<LD> getDataList() {
        return dataList;
    }

    @Deprecated //use setDataListAndNotify instead
    public void setDataList(List<LD> dataList) {
        if (listManager != null && notifyEnabled) {
            listManager.getViewHelper().setData(dataList, getPageSize());
        }
        this.dataList = dataList;
    }

    public void setDataListAndNotify(List<LD> dataList, boolean success) {
        setDataListAndNotify(dataList, success, false);
    }

    /**
     * With noMore set, the old rows are appended to the end of the passed list, which is modified
     * and then kept: old [a, b] and new [c] give [c, a, b]. Otherwise the passed list simply
     * replaces the old one, null included.
     */
    public void setDataListAndNotify(List<LD> dataList, boolean success, boolean noMore) {
        if (listManager != null && notifyEnabled) {
            listManager.getViewHelper().onLoadResult(success);
        }
        if (noMore && dataList != null && this.dataList != null) {
            dataList.addAll(this.dataList);
        }
        this.dataList = dataList;
    }

    /**
     * Reports the load result even when nothing gets appended. A null current list, or a null or
     * empty incoming list, ends the call there, so noMore keeps its old value.
     */
    public void appendDataList(List<LD> dataList, boolean success) {
        if (listManager != null && notifyEnabled) {
            listManager.getViewHelper().onLoadResult(success);
        }

        if (this.dataList == null || dataList == null || dataList.isEmpty()) {
            return;
        }

        // Duplicates are found with contains, that is by equals, and removed from the caller's
        // list itself: current [a, b] and incoming [b, c] leave incoming [c] and current [a, b,
        // c].
        List<LD> removeItem = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            LD item = dataList.get(i);
            if (this.dataList.contains(item)) {
                removeItem.add(item);
            }
        }

        dataList.removeAll(removeItem);

        this.dataList.addAll(dataList);

        // noMore is judged on the filtered new rows only, not on the whole list.
        noMore = checkNoMore(dataList);
    }

    /**
     * By default the end of the data is never reported.
     */
    protected boolean checkNoMore(List<LD> list) {
        return false;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    @Override
    public boolean isDataEmpty() {
        return dataList == null || dataList.isEmpty();
    }

    /**
     * Unlike RefreshCallback, neither method touches the presenter's loading mark; both end with
     * endLoadMore.
     */
    public class LoadMoreCallback implements HttpCallback {


        @Override
        public void onError(String key, int errorNo, Throwable error, String
                strMsg) {
            onLoadMoreError(key);
            endLoadMore();
        }

        @Override
        public void onResponse(String key, int errorNo, String t) {

            // Page advances before the hook, so onLoadMoreSuccess already sees the new page; the
            // error path leaves page unchanged.
            commitPage();
            onLoadMoreSuccess(key, t);
            // Also on the last page, whose items are shown like any other page's.
            notifyLoaded();
            endLoadMore();
        }
    }

    protected void onLoadMoreError(String key) {

    }

    protected void onLoadMoreSuccess(String key, String t) {

    }

    /**
     * Tells the presenter to close the load-more state and clears loadingMore; while detached it
     * does neither.
     */
    public void endLoadMore() {
        if (listManager == null) {
            return;
        }
        listManager.finishLoadMore();
        loadingMore = false;
    }

    /**
     * 开始加载
     */
    public final void dispatchLoaded(Object... cond) {
        if (listManager != null) {
            if (listManager.getItems() != null) {
                sizeBeforeLoad = listManager.getItems().size();
            }
        }
        onPreLoad(cond);
        doLoad(cond);
        onPostLoad(cond);
    }

    /**
     * 加载前处理
     */
    protected void onPreLoad(Object... cond) {
    }

    /**
     * 开始加载
     */
    protected abstract void doLoad(Object... cond);

    /**
     * 加载后处理
     */
    protected void onPostLoad(Object... cond) {
    }


    protected String getRequestKey() {
        return null;
    }

    /**
     * The only place page advances; load is the only place it resets.
     */
    protected final void commitPage() {
        page = nextPage;
    }

    protected boolean isNoMore() {
        return noMore;
    }

    @Override
    public void onAdLoaded(AdRequestBase ad2) {
        if (ad2 != null && listManager != null) {
            this.listManager.scheduleRefreshCheck();
        }
    }

    /**
     * Never returns null: disabled caching, an invalid key pair or a null result from AdManager
     * each give a new empty list.
     */
    public List<AdData> getCacheEntries() {
        List<AdData> cacheEntries = null;
        if (!isCacheEnabled()) {
            cacheEntries = new ArrayList<AdData>();
            return cacheEntries;
        }
        cacheEntries = new ArrayList<AdData>();
        String[] keys = getCacheKeys();
        if (keys == null || keys.length != 2 || keys[0] == null || keys[1] == null) {
            return cacheEntries;
        }
        cacheEntries = AdManager.getInstance().getAds(keys[0], keys[1]);
        if (cacheEntries == null) {
            cacheEntries = new ArrayList<AdData>();
        }
        return cacheEntries;
    }

    /**
     * Subclasses enable ad caching by overriding this and isCacheEnabled; the array must hold
     * exactly two non-null keys, or caching is skipped.
     */
    protected String[] getCacheKeys() {
        return null;
    }

    protected boolean isCacheEnabled() {
        return false;
    }
}
