/*
 * Binds a container view to one ListPresenter and forwards user actions to it. InitHelper finds
 * the tips view and the swipe list, hands both to the presenter's view helper and stores the
 * presenter here. Attaching to the window then adds the presenter as the activity's lifecycle
 * listener, and detaching removes it. reload, refreshData and checkAndLoad delegate to the
 * presenter, and checkAndLoad acts only when the first list type is a HomeMainList.
 */
package com.netease.pineapple.common.list.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.netease.pineapple.common.list.loader.ListLoadable;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.common.view.TipsView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.list.HomeMainList;

/**
 * Hosts the swipe list and tips view for one ListPresenter. InitHelper.init must run before
 * reload, refreshData or checkAndLoad, because those dereference listManager.
 */
public abstract class AbstractListContentView extends AbstractContentView {

    protected SwipeRefreshListView swipeRefresh;
    protected TipsView tipsView;
    ListPresenter listManager;
    /**
     * Set from outside and cleared whenever reload or refreshData starts a request.
     */
    private boolean needRequesting;

    public AbstractListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshListView getSwipeRefreshListView() {
        return this.swipeRefresh;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a presenter that is already set when the view attaches gets registered; one set
        // later waits for the next attach.
        if (listManager != null) {
            listManager.getActivity().setLifecycleListener(listManager);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listManager != null) {
            listManager.getActivity().removeListener(listManager);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 重新加载
     */
    public void reload() {
        needRequesting = false;
        listManager.requestLoad();
    }

    /**
     * 刷新列表，列表不为空时在顶部显示刷新
     */
    public void refreshData() {
        needRequesting = false;
        listManager.getViewHelper().prepareRefresh();
        // Both branches request the same refresh; only a non-empty list shows the swipe spinner,
        // and the isRefreshing check avoids restarting one that is already running.
        if (listManager.isEmpty()) {
            listManager.requestRefresh();
        } else {
            if (!swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(true);
            }
            listManager.requestRefresh();
        }
    }

    public void setNeedRequesting(boolean needRequesting) {
        this.needRequesting = needRequesting;
    }

    public ListPresenter getListManager() {
        return listManager;
    }


    public void setListManager(ListPresenter listManager) {
        this.listManager = listManager;
    }

    /**
     * Builder that binds the tips and list views to a presenter. setPresenter is required, since
     * init dereferences it.
     */
    public static class InitHelper {

        final AbstractListContentView contentView;
        ListPresenter listManager;
        /**
         * Applied only when the list's layout manager is a GridLayoutManager.
         */
        int spanCount = 1;
        boolean enabled = true;
        /**
         * Ids looked up first; InitHelper has no setters for them, so children with other ids are
         * found only by the type scan in init.
         */
        int tipsViewId = R.id.load_tips;
        int contentViewId = R.id.content_list;

        InitHelper(AbstractListContentView contentView) {
            this.contentView = contentView;
        }

        public InitHelper setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public InitHelper setRefreshEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public InitHelper setPresenter(ListPresenter listManager) {
            this.listManager = listManager;
            return this;
        }

        public void init() {
            View child;
            TipsView loadTips = (TipsView) contentView.findViewById(tipsViewId);
            SwipeRefreshListView contentList = (SwipeRefreshListView) contentView.findViewById(contentViewId);
            // Falls back to the direct children only for a view that the id lookup missed; the
            // first child of each type wins, and the scan stops once both are found.
            for (int i = 0; i < contentView.getChildCount(); i++) {
                if (loadTips != null && contentList != null) {
                    break;
                }
                child = contentView.getChildAt(i);
                if (child instanceof SwipeRefreshListView && contentList == null) {
                    contentList = (SwipeRefreshListView) child;
                } else if (child instanceof TipsView && loadTips == null) {
                    loadTips = (TipsView) child;
                }
            }
            contentView.tipsView = loadTips;
            contentView.swipeRefresh = contentList;
            // Either view may still be null here and is passed on as it is; the swipe list must
            // exist, though, since it is dereferenced below.
            listManager.getViewHelper().setStatusView(loadTips);
            listManager.getViewHelper().setRefreshView(contentList);
            contentView.listManager = listManager;

            // RecyclerListView installs a GridLayoutManager in its constructor, so the span count
            // applies unless that layout manager was later replaced.
            if (contentView.swipeRefresh.getRecyclerView().getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) contentView.swipeRefresh.getRecyclerView().getLayoutManager()).setSpanCount(spanCount);
            }
            contentView.swipeRefresh.setEnabled(enabled);
        }

    }

    /**
     * 获取InitHelper
     */
    public InitHelper getInitHelper() {
        // InitHelper's constructor is package-private, so this is how outside code gets one; each
        // call starts from the defaults.
        return new InitHelper(this);
    }

    /**
     * 页面初始化时检查并加载数据
     */
    public void checkAndLoad() {
        // Does nothing unless a first list type exists and is a HomeMainList.
        ListLoadable listType = listManager.getFirstListType();
        if (listType != null) {
            if (listType instanceof HomeMainList) {
                HomeMainList newsList = (HomeMainList) listType;
                // When isRefreshTimeEmpty is false, the current data is published and a refresh
                // check is scheduled; otherwise the presenter is told the list is ready.
                if (!newsList.isRefreshTimeEmpty()) {
                    ((HomeMainList) listType).publishCurrentData();
                    this.listManager.scheduleRefreshCheck();
                } else {
                    listManager.onListReady();
                }
                return;
            }
        }
    }


    public void registerAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        // Skipped silently while no adapter is set, so call this after setAdapter.
        if (swipeRefresh != null && swipeRefresh.getRecyclerView() != null &&
                swipeRefresh.getRecyclerView().getAdapter() != null) {
            swipeRefresh.getRecyclerView().getAdapter().registerAdapterDataObserver(observer);
        }
    }
}
