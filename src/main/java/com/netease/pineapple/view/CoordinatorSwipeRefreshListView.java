package com.netease.pineapple.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.vcr.R;

/**
 * The video page's SwipeRefreshListView, the scrolling child of its CoordinatorLayout (its nested
 * scrolls reach the app bar above it). Its list carries the id recyclerView, under which the video
 * page's binding finds it.
 */
public class CoordinatorSwipeRefreshListView extends SwipeRefreshListView {

    public CoordinatorSwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createRecyclerView() {
        super.createRecyclerView();
        recyclerView.setId(R.id.recyclerView);
    }
}
