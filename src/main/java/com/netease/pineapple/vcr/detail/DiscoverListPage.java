/*
 * Runs the discovery feed through a DiscoveryAdapter and a DiscoveryList loader bound to this
 * page, with loaded items delivered back through populateItems. The first load resets the adapter
 * and calls load, while a pull-down resets it and calls reloadFirstPage instead. Pull-up calls
 * loadMore. Each path reports a refresh event, marked auto for the first load and manual for user
 * gestures.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.DiscoveryAdapter;
import com.netease.pineapple.vcr.list.DiscoveryList;
import com.netease.pineapple.vcr.analytics.StatsReporter;

public class DiscoverListPage extends ListPresenter {
    private DiscoveryList presenter = new DiscoveryList(this);

    public DiscoverListPage(Context context) {
        super(context);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        DiscoveryAdapter adapter = new DiscoveryAdapter(activity, this);
        adapter.setLoadAllText(activity.getString(R.string.vcr_load_all_content));
        return adapter;
    }

    @Override
    protected void populateItems() {
        presenter.dispatchLoaded();
    }

    @Override
    protected void loadData() {
        getAdapter().onDataChanged();
        presenter.load();
        StatsReporter.reportListRefresh("发现", "下拉", "auto");
    }

    @Override
    protected void onRefreshRequested() {
        getAdapter().onDataChanged();
        presenter.reloadFirstPage();
        StatsReporter.reportListRefresh("发现", "下拉", "manual");
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
        StatsReporter.reportListRefresh("发现", "上拉", "manual");
    }
}
