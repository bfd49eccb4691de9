/*
 * Drives the all-collections list screen: the framework's load, refresh and pagination hooks
 * forward to an AllCollectionsList presenter and log each as a refresh event, and populateItems
 * asks the presenter to dispatch what it loaded.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.AllCollectionsAdapter;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.list.AllCollectionsList;

public class CollectionListView extends ListPresenter {
	private AllCollectionsList presenter;

	public CollectionListView(Context activity) {
		super(activity);
		presenter = new AllCollectionsList(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the presenter's item list on destroy so the loaded collections are released along
		// with the screen.
		presenter.setDataList(null);
	}

	@Override
	public void populateItems() {
		presenter.dispatchLoaded();
	}

	@Override
	protected void loadData() {
		// Resetting the adapter before presenter.load means the old rows are invalidated before
		// the new first page arrives.
		getAdapter().onDataChanged();
		presenter.load();
		StatsReporter.reportListRefresh("合集列表", "下拉", "auto");
	}

	@Override
	protected void onRefreshRequested() {
		getAdapter().onDataChanged();
		presenter.load();
		StatsReporter.reportListRefresh("合集列表", "下拉", "manual");
	}

	/**
	 * Empty override; reloading on a pull happens in onRefreshRequested, which also logs it as
	 * manual.
	 */
	@Override
	protected void onRefresh() {
	}

	@Override
	protected void onLoadMore() {
		presenter.loadMore();
		StatsReporter.reportListRefresh("合集列表", "上拉", "manual");
	}

	@Override
	protected BaseListAdapter createAdapter() {
		AllCollectionsAdapter adapter = new AllCollectionsAdapter(this.activity,this);
		adapter.setLoadAllText(activity.getString(R.string.vcr_load_all_content));
		return adapter;
	}

}
