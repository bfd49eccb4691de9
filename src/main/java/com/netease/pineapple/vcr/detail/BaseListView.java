/*
 * A ListPresenter base with empty hooks and a createAdapter that returns null, adding a title
 * field and a readiness callback type for subclasses.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;

public class BaseListView extends ListPresenter {
	protected String title;

	public BaseListView(Context context) {
		super(context);
	}

	/**
	 * Returns the title field, which is null until a subclass assigns it.
	 */
	public String doLoad() {
		return title;
	}

	@Override
	protected BaseListAdapter createAdapter() {
		return null;
	}

	@Override
	protected void populateItems() {

	}

	@Override
	protected void loadData() {

	}


	@Override
	protected void onLoadMore() {
	}


	public interface ListReadyListener {
		void onReady(ListPresenter listView);
	}
}
