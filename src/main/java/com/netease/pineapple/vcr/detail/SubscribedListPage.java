/*
 * Manages the list of subscribed NetEaseCode entries: a SubscribedCodeAdapter shows the rows and a
 * SubscribeList loader holds the backing data, with loaded items delivered through populateItems.
 * First loads and pull-down refreshes reset the adapter and call load, pull-up calls loadMore, and
 * each path reports a refresh event. Removing a row also removes its entry from the loader's list
 * so the two stay consistent.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.SubscribedCodeAdapter;
import com.netease.pineapple.vcr.list.SubscribeList;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.analytics.StatsReporter;

public class SubscribedListPage extends ListPresenter {
    private SubscribeList presenter = new SubscribeList(this);

    public SubscribedListPage(Context context) {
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
        StatsReporter.reportListRefresh("我订阅的", "下拉", "auto");
    }

    @Override
    protected void onRefreshRequested() {
        getAdapter().onDataChanged();
        presenter.load();
        StatsReporter.reportListRefresh("我订阅的", "下拉", "manual");
    }

    /**
     * The entry is fetched before super.removeItem changes the positions, and only NetEaseCode
     * data is taken out of the loader's list.
     */
    @Override
    public void removeItem(int position) {
        if (getItem(position).getData() instanceof NetEaseCode) {
            NetEaseCode itemBean = (NetEaseCode) getItem(position).getData();
            presenter.getDataList().remove(itemBean);
        }
        super.removeItem(position);
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
        StatsReporter.reportListRefresh("我订阅的", "上拉", "manual");
    }

    @Override
    protected BaseListAdapter createAdapter() {
        SubscribedCodeAdapter adapter = new SubscribedCodeAdapter(activity, this);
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
    }

    /**
     * Returns true when the loader or its list is missing or the list is empty, and false
     * otherwise.
     */
    public boolean doLoad() {
        return presenter == null || presenter.getDataList() == null ? true : presenter.getDataList().isEmpty();
    }
}
