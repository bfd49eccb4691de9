/*
 * Drives one home feed tab: it reuses a RecommendList presenter handed in by the caller or creates
 * one, forwards loads and pagination to it, and logs each with the tab title. When the list is
 * ready it restores the tab's cached home data from LocalDataCache into the presenter, and writes
 * home data back to that cache when a video item is removed. It also shows a short tip in an
 * expandable bar that collapses after 1.5 seconds.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.HomeAdapter;
import com.netease.pineapple.vcr.analytics.LocalDataCache;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.entity.HomeListBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.list.HomeMainList;
import com.netease.pineapple.vcr.list.RecommendList;
import com.netease.pineapple.view.ExpandableLayout;

public class HomeListView extends BaseListView {

	private RecommendList presenter;

	private TextView tipView;
	private Handler handler3 = new Handler();

	/**
	 * title1 goes only to the presenter as its category; the title field used for stats, the
	 * adapter and the cache key stays null until setTitle runs, so call setTitle before the
	 * adapter is created and the list becomes ready.
	 */
	public HomeListView(Context context, String title1, HomeMainList presenter) {
		super(context);
		// Only a RecommendList is reused, reattached to this view and given the new category; any
		// other HomeMainList is ignored and a fresh RecommendList is created.
		if (presenter != null && presenter instanceof RecommendList) {
			this.presenter = (RecommendList) presenter;
			this.presenter.attach(this);
			this.presenter.setCategory(title1);
		} else {
			this.presenter = new RecommendList(this, title1);
		}

	}

	public void setTipView(TextView tipView) {
		this.tipView = tipView;
	}

	/**
	 * Expects tipView's parent to be an ExpandableLayout: it expands, sets the text and schedules
	 * a collapse 1500 ms later, first clearing any pending collapse so each tip gets its full 1.5
	 * s. If a step throws, such as the parent being another type, the bar is collapsed when it is
	 * an ExpandableLayout.
	 */
	public void showTip(String message) {
		try {
			final ExpandableLayout layout = (ExpandableLayout) tipView.getParent();
			layout.expand();
			tipView.setText(message);
			handler3.removeCallbacksAndMessages(null);
			handler3.postDelayed(new Runnable() {
				@Override
				public void run() {
					layout.collapse();
				}
			}, 1500);
		} catch (Exception e) {
			if (tipView.getParent() instanceof ExpandableLayout) {
				((ExpandableLayout) tipView.getParent()).setExpanded(false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the presenter's items and removes any pending collapse so the delayed runnable
		// cannot touch the layout after destroy.
		presenter.setDataList(null);
		handler3.removeCallbacksAndMessages(null);
	}

	/**
	 * Returns how many items the presenter currently holds.
	 */
	public int onRefreshMessage() {
		return presenter.getDataList().size();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setReadyListener(ListReadyListener listener) {
		if (this.presenter != null) this.presenter.setListener(listener);
	}


	@Override
	public void populateItems() {
		presenter.dispatchLoaded();
	}

	@Override
	protected void loadData() {
		getAdapter().onDataChanged();
		presenter.load();
		StatsReporter.reportListRefresh("首页-" + title, "下拉", "auto");
	}

	@Override
	protected void onRefreshRequested() {
		getAdapter().onDataChanged();
		presenter.load();
		StatsReporter.reportListRefresh("首页-" + title, "下拉", "manual");
	}

	@Override
	protected void onRefresh() {
	}

	@Override
	protected void onLoadMore() {
		presenter.loadMore();
		StatsReporter.reportListRefresh("首页-" + title, "上拉", "manual");
	}

	@Override
	protected BaseListAdapter createAdapter() {
		HomeAdapter adapter = new HomeAdapter(this.activity, this, title);
		adapter.setLoadAllText(activity.getString(R.string.vcr_load_all_content_home));
		return adapter;
	}

	@Override
	public void removeItem(int position) {
		// Feed items are also removed from the presenter's list; when a type 2 item holds a video,
		// the presenter's home data is written back to the cache via setHomeData.
		if (getItem(position).getData() instanceof HomeListBean.HomeListDataListItemBean) {
			HomeListBean.HomeListDataListItemBean item = (HomeListBean.HomeListDataListItemBean) getItem(position).getData();
			presenter.getDataList().remove(item);
			if (item.getType() == 2) {
				if (item.getContent() instanceof VideoItemBean) {
					setHomeData(presenter.getHomeData());
				}
			}
		}
		// The base removal and notify run for every position, whatever the item type.
		super.removeItem(position);
		notifyDataChanged();
	}

	@Override
	public void onListReady() {
		// Looks up cached home data under the tab title; on a hit the presenter receives it and a
		// refresh check is scheduled, on a null result nothing happens.
		LocalDataCache.getInstance().loadHomeData(title, new LocalDataCache.Callback2<HomeListBean.HomeListDataBean>() {
			@Override
			public void onResult(HomeListBean.HomeListDataBean data) {
				if (data != null) {
					presenter.onHomeDataReceived(data);
					scheduleRefreshCheck();
				}
			}
		});
	}

	@Override
	public void setHomeData(HomeListBean.HomeListDataBean data) {
		// Saved under the title, so two tabs with the same title share one cache entry.
		LocalDataCache.getInstance().saveHomeData(title, data);
	}


}
