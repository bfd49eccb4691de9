/*
 * Drives the search results list: a DiscoverySearchList presenter searches for its current
 * keyword, and the framework's load, refresh and pagination hooks forward to it while logging
 * refresh events under the search label. The adapter is built in the constructor so an item click
 * listener can be set before the framework asks for it through createAdapter.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.SearchResultAdapter;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.entity.DiscoverySearchResultBean;
import com.netease.pineapple.vcr.list.DiscoverySearchList;

public class SearchResultListView extends ListPresenter {
	/**
	 * Callback pair for the keyword in use and the search result; the presenter holds it once
	 * setSearchListener is called.
	 */
	public interface SearchListener {
		void onKeyword(String keyword);

		void onResult(DiscoverySearchResultBean searchResult);
	}


	private DiscoverySearchList presenter;
	private SearchResultAdapter adapter2;

	public SearchResultListView(Context activity) {
		super(activity);
		this.presenter = new DiscoverySearchList(this);


		// Built eagerly so setItemClickListener works before the list is laid out; createAdapter
		// then returns this same instance.
		adapter2 = new SearchResultAdapter(this.activity, this);
		adapter2.setLoadAllText(activity.getString(R.string.vcr_load_all_content));
	}

	public void setItemClickListener(SearchResultAdapter.OnSearchItemClickListener listener1) {
		if (adapter2 != null) adapter2.setListener(listener1);
	}

	/**
	 * The listener is handed to the presenter.
	 */
	public void setSearchListener(SearchListener operation) {
		presenter.setListener(operation);
	}


	public void setKeyword(String keyword) {
		if (presenter != null) presenter.setKeyword(keyword);
	}

	/**
	 * Returns the presenter's current keyword, or an empty string when there is no presenter.
	 */
	public String doLoad() {
		if (presenter != null) return presenter.getKeyword();
		return "";
	}

	@Override
	protected BaseListAdapter createAdapter() {
		// Normally already built by the constructor; this branch only rebuilds it with the same
		// load-all text.
		if (adapter2 == null) {
			adapter2 = new SearchResultAdapter(this.activity, this);
			adapter2.setLoadAllText(activity.getString(R.string.vcr_load_all_content));
		}
		return adapter2;
	}

	@Override
	protected void populateItems() {
		presenter.dispatchLoaded();
	}

	@Override
	protected void loadData() {
		// The adapter is reset before the presenter reloads, so stale results are invalidated
		// before the new search arrives.
		getAdapter().onDataChanged();
		presenter.load();
		StatsReporter.reportListRefresh("搜索", "下拉", "auto");
	}

	@Override
	protected void onRefreshRequested() {
		getAdapter().onDataChanged();
		presenter.load();
		StatsReporter.reportListRefresh("搜索", "下拉", "manual");
	}

	@Override
	protected void onLoadMore() {
		presenter.loadMore();
		StatsReporter.reportListRefresh("搜索", "上拉", "manual");
	}
}
