/*
 * Pull-to-refresh layout that builds its own RecyclerListView from a layout resource and fills
 * itself with it. One OnListRefreshListener serves both gestures: a pull calls onListRefresh and
 * then onListReload, and the same object receives the list's load-more calls. finishRefresh and
 * finishLoadMore end those two states, and finishRefresh also notifies the completion listener.
 */
package com.netease.pineapple.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.pineapple.vcr.R;

public class SwipeRefreshListView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    protected RecyclerListView recyclerView;
    private OnListRefreshListener listRefreshListener;
    private OnRefreshCompleteListener refreshCompleteListener;

    public SwipeRefreshListView(Context context) {
        this(context, null);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
        setOnRefreshListener(this);
        createRecyclerView();
    }

    protected void createRecyclerView() {
        // Inflated with no parent, so the layout params come from addView below; the resource's
        // root must be a RecyclerListView.
        recyclerView = (RecyclerListView) LayoutInflater.from(getContext()).inflate(R.layout.listview_layout, null);
        //取消item刷新闪动
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerListView getRecyclerView() {
        return recyclerView;
    }

    /**
     * OnListRefreshListener extends OnLoadMoreListener, so this one object also receives load-more
     * calls; passing null removes both.
     */
    public void setOnListRefreshListener(OnListRefreshListener listener) {
        listRefreshListener = listener;
        recyclerView.setOnLoadMoreListener(listener);
    }

    public void setLoadMoreEnable(boolean enable) {
        recyclerView.setLoadMoreEnable(enable);
    }

    @Override
    public void onRefresh() {
        // On every pull, refresh runs before reload; without a listener nothing happens, and the
        // spinner keeps turning until finishRefresh.
        if (listRefreshListener != null) {
            listRefreshListener.onListRefresh();
            listRefreshListener.onListReload();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void finishRefresh() {
        setRefreshing(false);
        if (refreshCompleteListener != null)
            refreshCompleteListener.onRefreshComplete();
    }

    /**
     * Clears the list's loadingMore flag and rebinds its adapter, which lets the scroll listener
     * trigger again.
     */
    public void finishLoadMore() {
        recyclerView.notifyLoadMoreDone();
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
        this.refreshCompleteListener = listener;
    }

    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }

    public interface OnListRefreshListener extends RecyclerListView.OnLoadMoreListener {
        void onListRefresh();

        void onListReload();

    }
}
