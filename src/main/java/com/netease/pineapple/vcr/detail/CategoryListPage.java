/*
 * Backs a category list screen by pairing a TopicCategoryAdapter2 with a TopicCategoryLoader that
 * holds this page as its owner. Initial loads and pull-down refreshes both reset the adapter and
 * call the loader's load, pull-up calls loadMore, and finished results come back through
 * populateItems, which has the loader dispatch them. Every load path reports a refresh event whose
 * last argument separates automatic loads from user-started ones.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.vcr.adapter.TopicCategoryAdapter2;
import com.netease.pineapple.vcr.list.TopicCategoryLoader;
import com.netease.pineapple.vcr.analytics.StatsReporter;

public class CategoryListPage extends ListPresenter {
    private TopicCategoryLoader presenter = new TopicCategoryLoader(this);

    public CategoryListPage(Context context) {
        super(context);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        TopicCategoryAdapter2 adapter = new TopicCategoryAdapter2(activity, this);
        adapter.setLoadAllText("");
        return adapter;
    }

    @Override
    public void populateItems() {
        presenter.dispatchLoaded();
    }

    @Override
    protected void loadData() {
        getAdapter().onDataChanged();
        presenter.load();
        StatsReporter.reportListRefresh("分类列表", "下拉", "auto");
    }

    @Override
    protected void onRefreshRequested() {
        getAdapter().onDataChanged();
        presenter.load();
        StatsReporter.reportListRefresh("分类列表", "下拉", "manual");
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
        StatsReporter.reportListRefresh("分类列表", "上拉", "manual");
    }

    /**
     * Overridden with an empty body, so the inherited onRefresh behaviour does not run for this
     * page.
     */
    @Override
    protected void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader's list is dropped only after the base class has finished its own teardown.
        presenter.setDataList(null);
    }
}
