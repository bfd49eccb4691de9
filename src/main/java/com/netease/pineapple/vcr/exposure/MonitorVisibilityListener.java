/*
 * Posts player event 104 on each scroll callback and, on request, scans the LinearLayoutManager's
 * visible positions for a row of type 127 or 128 in the presenter's list. The two parts share only
 * the layout manager and presenter given to the constructor.
 */
package com.netease.pineapple.vcr.exposure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;

/**
 * 滚动时发送事件，并可查询可见区域内是否有类型为127或128的条目
 */

public class MonitorVisibilityListener extends RecyclerView.OnScrollListener {
    public MonitorVisibilityListener(RecyclerView.LayoutManager layoutManager, ListPresenter adapter) {
        this.layoutManager = layoutManager;
        this.presenter = adapter;
    }

    private RecyclerView.LayoutManager layoutManager;
    private ListPresenter presenter;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Posted with false on every scroll callback, however small the scroll.
        PlayerEvents.post(104, false);
    }

    /**
     * Returns true at the first visible position with an attached view whose row has type 127 or
     * 128. A non-linear manager, an empty range or any exception, such as a null presenter, yields
     * false.
     */
    public boolean hasVisibleMonitorItem() {
        try {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int end = linearLayoutManager.findLastVisibleItemPosition();
                int start = linearLayoutManager.findFirstVisibleItemPosition();

                if (start < 0 || end < 0 || start > end) {
                    return false;
                }

                for (int i = start; i <= end; i++) {
                    View  view = linearLayoutManager.findViewByPosition(i);
                    if (view == null) {
                        continue;
                    }

                    ListItem listItem = presenter.getItem(i);
                    if (listItem.getType() == 127 || listItem.getType() ==
                            128) {
                        return true;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
