/*
 * Connects a collection detail screen to a CollectionDetailList presenter: each hook the list
 * framework calls forwards to the presenter and logs a refresh event to analytics, and
 * populateItems asks the presenter to dispatch what it loaded. It also scans the loaded items for
 * the collection's header entry so the screen can show it.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.CollectionDetailAdapter;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.entity.CollectionDetailListBean;
import com.netease.pineapple.vcr.list.CollectionDetailList;

public class CollectionDetailListView extends ListPresenter {
	private CollectionDetailList presenter;

	public CollectionDetailListView(Context activity, String collectionId, CollectionDetailList.CollectionDetailCallback callback) {
		super(activity);
		// The presenter keeps this view, the collection id it loads for and the caller's callback.
		presenter = new CollectionDetailList(this, collectionId, callback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void populateItems() {
		presenter.dispatchLoaded();
	}

	@Override
	protected void loadData() {
		// The adapter is told the data changed before the new load starts; auto marks the
		// framework's own load, while onRefreshRequested below logs manual for a user pull.
		getAdapter().onDataChanged();
		presenter.load();
		StatsReporter.reportListRefresh("合集详情", "下拉", "auto");
	}

	@Override
	protected void onRefreshRequested() {
		getAdapter().onDataChanged();
		presenter.load();
		StatsReporter.reportListRefresh("合集详情", "下拉", "manual");
	}

	@Override
	protected void onLoadMore() {
		// Pagination only asks the presenter for the next page; the adapter is not reset here,
		// unlike the two full reloads.
		presenter.loadMore();
		StatsReporter.reportListRefresh("合集详情", "上拉", "manual");
	}

	@Override
	protected BaseListAdapter createAdapter() {
		CollectionDetailAdapter adapter = new CollectionDetailAdapter(this.activity, this);
		adapter.setLoadAllText(activity.getString(R.string.vcr_load_all_content));
		return adapter;
	}

	/**
	 * Linear scan for the first item of type 14 whose content is a header bean; returns null when
	 * none matches or when reading the list throws, for example before anything is loaded.
	 */
	public CollectionDetailListBean.CollectionDetailHeadItemBean doLoad() {
		try {
			for (int i = 0; i < presenter.getDataList().size(); i++) {
				if (presenter.getDataList().get(i).getType() == 14 && presenter.getDataList().get(i).getContent() instanceof CollectionDetailListBean.CollectionDetailHeadItemBean) {
					return (CollectionDetailListBean.CollectionDetailHeadItemBean) presenter.getDataList().get(i).getContent();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
