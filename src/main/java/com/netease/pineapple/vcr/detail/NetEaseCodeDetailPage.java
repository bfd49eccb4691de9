/*
 * Drives a topic detail list: callers set the topic id and an optional TopicDetailCallback on the
 * TopicDetailLoader, and the page's load hooks call load and loadMore on it. Loaded items return
 * through populateItems. Refreshes are gated on connectivity, so with no network the
 * NoNetworkListener is told instead of the base refresh running. Every load path reports a refresh
 * event marked auto or manual.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.TopicDetailAdapter2;
import com.netease.pineapple.vcr.list.TopicDetailLoader;
import com.netease.pineapple.vcr.analytics.StatsReporter;

public class NetEaseCodeDetailPage extends ListPresenter {
    private NoNetworkListener noNetworkListener;
    private TopicDetailLoader presenter = new TopicDetailLoader(this);

    public NetEaseCodeDetailPage(Context context) {
        super(context);
    }

    /**
     * Hands the callback to the loader. Nothing is added to the page directly.
     */
    public void setDetailCallback(TopicDetailLoader.TopicDetailCallback callback) {
        presenter.setCallback(callback);
    }

    public void setNoNetworkListener(NoNetworkListener listener) {
        noNetworkListener = listener;
    }

    /**
     * Only records the topic id on the loader; nothing is fetched until a load or refresh runs, so
     * set it before the first load.
     */
    public void loadDetail(String id) {
        presenter.setTopicId(id);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        TopicDetailAdapter2 adapter = new TopicDetailAdapter2(activity, this);
        adapter.setLoadAllText(activity.getString(R.string.vcr_load_all_content));
        return adapter;
    }

    /**
     * When offline the base doRefresh is skipped entirely, and if no listener was set the call
     * does nothing at all.
     */
    @Override
    protected void doRefresh() {
        if (!NetworkUtils.isConnected(activity)) {
            if (noNetworkListener != null) {
                noNetworkListener.onNoNetwork();
            }
        } else {
            super.doRefresh();
        }
    }

    @Override
    protected void populateItems() {
        presenter.dispatchLoaded();
    }

    @Override
    protected void loadData() {
        getAdapter().onDataChanged();
        presenter.load();
        StatsReporter.reportListRefresh("作者详情", "下拉", "auto");
    }

    @Override
    protected void onRefreshRequested() {
        getAdapter().onDataChanged();
        presenter.load();
        StatsReporter.reportListRefresh("作者详情", "下拉", "manual");
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
        StatsReporter.reportListRefresh("作者详情", "上拉", "manual");
    }

    /**
     * Receives onNoNetwork each time doRefresh finds no connection.
     */
    public interface NoNetworkListener {
        void onNoNetwork();
    }
}
