/*
 * Manages the liked-videos list: a TopicDetailAdapter shows the rows while a FavoriteVideoList
 * loader holds the backing list of VideoItemBean objects. Loads, refreshes and paging go through
 * the loader and report refresh events, and loaded data returns through populateItems. Removing or
 * clearing rows also edits the loader's list so the two stay in step, and onDestroy drops that
 * list.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.TopicDetailAdapter;
import com.netease.pineapple.vcr.list.FavoriteVideoList;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.analytics.StatsReporter;

public class FavoriteListPage extends ListPresenter {
    private FavoriteVideoList presenter = new FavoriteVideoList(this);

    public FavoriteListPage(Context context) {
        super(context);
    }

    @Override
    public void populateItems() {
        presenter.dispatchLoaded();
    }

    @Override
    protected void loadData() {
        getAdapter().onDataChanged();
        presenter.load();
        StatsReporter.reportListRefresh("我喜欢的", "下拉", "auto");
    }

    @Override
    protected void onRefreshRequested() {
        getAdapter().onDataChanged();
        presenter.load();
        StatsReporter.reportListRefresh("我喜欢的", "下拉", "manual");
    }

    /**
     * The row at position is read before super.removeItem runs, so the matching VideoItemBean
     * leaves the loader's list while it is still the one at that position. Rows holding other data
     * types are removed only by the base class.
     */
    @Override
    public void removeItem(int position) {
        if (getItem(position).getData() instanceof VideoItemBean) {
            VideoItemBean itemBean = (VideoItemBean) getItem(position).getData();
            presenter.getDataList().remove(itemBean);
        }
        super.removeItem(position);
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
        StatsReporter.reportListRefresh("我喜欢的", "上拉", "manual");
    }

    @Override
    protected BaseListAdapter createAdapter() {
        TopicDetailAdapter adapter = new TopicDetailAdapter(activity, this);
        adapter.setLoadAllText(activity.getString(R.string.vcr_load_all_content));
        return adapter;
    }

    /**
     * Overridden with an empty body, so the inherited onRefresh behaviour does not run here.
     */
    @Override
    protected void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.setDataList(null);
    }

    /**
     * True when there is no loader, no list, or an empty list, and false otherwise; right after
     * clearItems it returns true because the list was emptied.
     */
    public boolean doLoad() {
        return presenter == null || presenter.getDataList() == null ? true : presenter.getDataList().isEmpty();
    }

    /**
     * The loader's list is emptied together with the rows, so doLoad reports true afterwards.
     */
    @Override
    public void clearItems() {
        if (presenter != null && presenter.getDataList() != null) {
            presenter.getDataList().clear();
        }
        super.clearItems();
    }
}
