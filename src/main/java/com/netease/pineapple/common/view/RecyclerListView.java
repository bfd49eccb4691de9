/*
 * RecyclerView with a built-in GridLayoutManager and load-more driven by scrolling. The
 * constructor reads orientation and span count from the styled attributes and installs the
 * manager. In mode 0, enabling load-more adds a scroll listener that calls triggerLoadMore once
 * the end of the list is within loadMoreThreshold items. loadingMore then blocks further triggers
 * until notifyLoadMoreDone clears it and rebinds the adapter, and in mode 1 enabling only records
 * the flag.
 */
package com.netease.pineapple.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerListView extends RecyclerView {

    private int loadMoreMode = 0; // 0: 提前加载模式
    private boolean showNoMoreSpace = false;
    private float noMoreSpaceHeight = -1;
    private int loadMoreThreshold = 3; // 距离底部有多少个item时开始加载更多（仅提前加载模式）
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private OnScrollListener scrollListener;
    private GridLayoutManager layoutManager;
    private boolean loadMoreEnabled;

    public RecyclerListView(Context context) {
        this(context, null);
    }

    public RecyclerListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerListView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Vertical with one span when attrs is null or the values are absent.
        int orientation = GridLayoutManager.VERTICAL;
        int spanCount = 1;


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerView, defStyle, 0);
        if (a != null) {
            try {
                // 下标 0: orientation, 4: spanCount
                orientation = a.getInteger(0, GridLayoutManager.VERTICAL);
                spanCount = a.getInteger(4, 1);
            } finally {
                // Recycled in finally, so the TypedArray is returned even if reading fails.
                a.recycle();
            }
        }

        // Kept in a field because the scroll listener reads it to find the last visible item.
        layoutManager = new GridLayoutManager(getContext(), spanCount, orientation, false);


        setHasFixedSize(true);
        setLayoutManager(layoutManager);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setShowNoloadMoreSpace(boolean showNoMoreSpace) {
        this.showNoMoreSpace = showNoMoreSpace;
    }

    public boolean isShowNoMoreSpace() {
        return this.showNoMoreSpace;
    }

    public float getNoloadMoreSpaceHeight() {
        return noMoreSpaceHeight;
    }

    public void setNoloadMoreSpaceHeight(float height) {
        this.noMoreSpaceHeight = height;
    }

    public void setLoadMoreEnable(boolean enable) {
        switch (loadMoreMode) {
            case 0:
                setLoadMoreEnableAdvance(enable);
                break;
            case 1:

                break;
        }
        this.loadMoreEnabled = enable;
    }

    private void setLoadMoreEnableAdvance(boolean enable) {
        if (enable) {
            // Created once; enabling again while it exists adds no second listener.
            if (scrollListener == null) {
                scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
                            return;
                        }
                        int totalItemCount = recyclerView.getAdapter().getItemCount();
                        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                        // Example with threshold 3: 20 items with item 17 fully visible gives 20
                        // <= 20, so it loads; item 16 gives 20 <= 19, so it waits. NO_POSITION
                        // (-1), when no item is fully visible, triggers only for two items or
                        // fewer.
                        if (!loadingMore && totalItemCount <= (lastVisibleItem + loadMoreThreshold)) {
                            triggerLoadMore();
                        }
                    }
                };
                addOnScrollListener(scrollListener);
            }
        } else {
            removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    /**
     * Without a listener the flag is just cleared. Otherwise the flag is set at once while the
     * listener runs later from the view's message queue, so scroll events before then cannot queue
     * a second call.
     */
    public void triggerLoadMore() {
        if (loadMoreListener == null) {
            loadingMore = false;
            return;
        }
        if (!loadingMore) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            });
            loadingMore = true;
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isLoadMoreEnabled() {
        return this.loadMoreEnabled;
    }

    public void setLoadMoreMode(int loadMoreMode) {
        this.loadMoreMode = loadMoreMode;
    }

    public int getLoadMoreMode() {
        return this.loadMoreMode;
    }

    public boolean isLoadMoreModeOne() {
        return loadMoreMode == 1;
    }

    /**
     * Clears the flag and rebinds every item with notifyDataSetChanged, not a ranged update.
     */
    public void notifyLoadMoreDone() {
        this.loadingMore = false;
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
