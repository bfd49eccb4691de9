/*
 * Shows the watch-history list, with a WatchHistoryListLoader doing the fetching and a
 * VideoHistoryAdapter that is both the presenter's adapter and a field. Automatic loads,
 * pull-to-refresh and load-more each go to the loader and report a list-refresh stat; the first
 * two send the same list and gesture labels and differ only in "auto" versus "manual". Removing a
 * row also removes its video from the loader's data list, keeping the two lists in step. Every
 * entry point checks the loader for null first.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.VideoHistoryAdapter;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.list.WatchHistoryListLoader;
import com.netease.pineapple.vcr.entity.VideoItemBean;

public class VideoHistoryPage extends ListPresenter {
    private WatchHistoryListLoader controller;

    private VideoHistoryAdapter adapter;


    public VideoHistoryPage(Context context) {
        super(context);
        controller = new WatchHistoryListLoader(this);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        adapter = new VideoHistoryAdapter(activity, this);
        adapter.setLoadAllText(activity.getString(R.string.vcr_load_all_content));
        return adapter;
    }

    @Override
    protected void populateItems() {
        if (controller != null) {
            controller.dispatchLoaded();
        }
    }

    /**
     * Runs the same steps as onRefreshRequested; only the trigger label passed to StatsReporter
     * differs.
     */
    @Override
    protected void loadData() {
        if(controller != null){
            getAdapter().onDataChanged();
            controller.load();
            StatsReporter.reportListRefresh("观看历史", "下拉", "auto");
        }
    }

    @Override
    protected void onRefreshRequested() {
        if(controller != null){
            getAdapter().onDataChanged();
            controller.load();
            StatsReporter.reportListRefresh("观看历史", "下拉", "manual");
        }
    }

    /**
     * The row is looked up before super.removeItem, because after the base class removes it the
     * position would point at a different item. The loader's copy is removed by matching the data
     * object, and rows whose data is not a VideoItemBean are removed only from the view.
     */
    @Override
    public void removeItem(int position) {
        if (controller != null && controller.getDataList() != null) {
            ListItem item = getItem(position);
            if (item != null && item.getData() instanceof VideoItemBean) {
                controller.getDataList().remove(item.getData());
            }
        }
        super.removeItem(position);
    }

    @Override
    protected void onLoadMore() {
        if (controller != null) {
            controller.loadMore();
            StatsReporter.reportListRefresh("观看历史", "上拉", "manual");
        }
    }
}
