/*
 * Backs a search result list whose NetEaseCodeLoader is configured through setListType and search.
 * Neither of those sends a request; a later load or refresh does. Initial loads and pull-down
 * refreshes both reset the adapter and call load, and pull-up calls loadMore. Results return via
 * populateItems, and each path reports a refresh event marked auto or manual.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.vcr.adapter.SearchResultTopicAdapter;
import com.netease.pineapple.vcr.list.NetEaseCodeLoader;
import com.netease.pineapple.vcr.analytics.StatsReporter;

public class CodeListPage extends ListPresenter {
    private NetEaseCodeLoader presenter = new NetEaseCodeLoader(this);

    public CodeListPage(Context context) {
        super(context);
    }

    public void setListType(int searchType) {
        presenter.setSearchType(searchType);
    }

    /**
     * Stores the keyword on the loader without fetching, so shown results change only on the next
     * load, refresh or load-more.
     */
    public void search(String text) {
        presenter.setKeyword(text);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new SearchResultTopicAdapter(activity, this);
    }

    @Override
    protected void populateItems() {
        presenter.dispatchLoaded();
    }

    @Override
    protected void loadData() {
        getAdapter().onDataChanged();
        presenter.load();
        StatsReporter.reportListRefresh("作者列表", "下拉", "auto");
    }

    @Override
    protected void onRefreshRequested() {
        getAdapter().onDataChanged();
        presenter.load();
        StatsReporter.reportListRefresh("作者列表", "下拉", "manual");
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
        StatsReporter.reportListRefresh("作者列表", "上拉", "manual");
    }
}
