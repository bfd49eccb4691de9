/*
 * Connects a ListPresenter to its tips view and swipe-refresh list view. It turns view events into
 * presenter calls (reload, refresh, load more) and turns presenter state into view changes (tips
 * type, refresh indicator, load-more enablement). setRefreshView also creates the presenter's
 * adapter and installs it in the list.
 */
package com.netease.pineapple.common.list.presenter;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.view.RecyclerListView;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.common.view.TipsView;

import java.util.List;

public class ListViewHelper {

    protected ListPresenter presenter;
    protected TipsView statusView;
    protected SwipeRefreshListView refreshView;

    public ListViewHelper(ListPresenter presenter) {
        this.presenter = presenter;
    }

    protected void onStatusViewAttached(TipsView view) {

    }
    protected void onRefreshViewAttached(SwipeRefreshListView refreshView) {

    }

    /**
     * A reload tap on the tips view restarts loading through requestLoad; a null view only clears
     * it.
     */
    public void setStatusView(TipsView statusView) {
        this.statusView = statusView;
        if (this.statusView != null) {
            this.statusView.setOnReloadListener(new TipsView.ReloadListener() {
                @Override
                public void onReload() {
                    presenter.requestLoad();
                }
            });
        }
        onStatusViewAttached(statusView);
    }

    /**
     * The refresh view must be non-null since it is used at once. A pull calls onRefresh, a reload
     * calls requestRefresh and reaching the end calls onLoadMore.
     */
    public final void setRefreshView(SwipeRefreshListView refresh) {
        this.refreshView = refresh;
        this.refreshView.setOnListRefreshListener(new SwipeRefreshListView.OnListRefreshListener() {
            @Override
            public void onListRefresh() {
                presenter.onRefresh();
            }

            @Override
            public void onListReload() {
                presenter.requestRefresh();
            }

            @Override
            public void onLoadMore() {
               presenter.onLoadMore();
            }
        });

        // Calling getAdapter here creates the adapter, which the presenter's rebuild then uses.
        BaseListAdapter adapter = presenter.getAdapter();
        if (adapter instanceof BaseListAdapter.LoadMoreListener) {
            // Load-more mode 1 is turned on only for adapters that handle load more.
            this.refreshView.getRecyclerView().setLoadMoreMode(1);
        }
        this.refreshView.setAdapter(adapter);
        onRefreshViewAttached(refresh);
    }


    public final TipsView getTipsView() {
        return statusView;
    }

    public final SwipeRefreshListView getRefreshView() {
        return refreshView;
    }

    /**
     * Needs the refresh view set first; unlike stopRefreshing, this, finishRefresh and
     * finishLoadMore do no null check.
     */
    public final RecyclerListView getRecyclerView() {
        return refreshView.getRecyclerView();
    }

    protected final void finishRefresh() {
        refreshView.finishRefresh();
    }

    protected final void stopRefreshing() {
        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
    }

    protected final void setEmptyTipsText(String emptyTipsText) {
        if (statusView != null) {
            statusView.setEmptyTipsText(emptyTipsText);
        }
    }

    protected final void setTipsType(int type) {
        if (statusView != null) {
            statusView.setTips(type);
        }
    }

    public final void prepareRefresh() {
        // Scrolls to the top only when there is a view and rows to scroll through.
        if (refreshView == null || presenter.isEmpty()) {
            return;
        }
        refreshView.getRecyclerView().smoothScrollToPosition(0);
    }

    public final void setData(List<?> collection, int baseSize) {
        if (refreshView != null) {
            // A null collection counts as size 0, which turns load more off for any positive
            // baseSize.
            updateLoadMoreEnable((collection == null ? 0 : collection.size()), baseSize);
        }
    }

    public final void updateLoadMoreEnable(int newSize, int baseSize){
        if (refreshView != null) {
            // A result smaller than the page size means the last page. Example: page size 20, 12
            // received gives disabled; 20 received gives enabled.
            if (newSize < baseSize) {
                refreshView.setLoadMoreEnable(false);
            } else {
                refreshView.setLoadMoreEnable(true);
            }
        }
    }

    public final void onLoadResult(boolean enable) {
        if (refreshView != null) {
            refreshView.setLoadMoreEnable(enable);
        }
    }

    public final void finishLoadMore(){
        refreshView.finishLoadMore();
    }
}
