/*
 * Runs a subscription list screen with a SubscribeAdapter and a SubscribeListLoader created around
 * this page. Item actions on the adapter go to the VideoItemEventListener given at construction,
 * which createAdapter wires in. The first load resets the adapter and calls the loader's load. A
 * pull-down resets it and calls refresh instead. Pull-up calls loadMore, and loaded results are
 * handed back through populateItems.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.callback.VideoItemEventListener;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.SubscribeAdapter;
import com.netease.pineapple.vcr.list.SubscribeListLoader;

public class ChannelListPage extends ListPresenter {
    private SubscribeListLoader presenter = new SubscribeListLoader(this);

    private VideoItemEventListener channel;

    public ChannelListPage(Context context, VideoItemEventListener channel) {
        super(context);
        this.channel = channel;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        SubscribeAdapter adapter = new SubscribeAdapter(activity, this);
        adapter.setActionListener(channel);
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
    }

    @Override
    protected void onRefreshRequested() {
        getAdapter().onDataChanged();
        presenter.refresh();
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
    }

    /**
     * Reports whatever the loader's hasContent returns and starts no load itself.
     */
    public boolean doLoad() {
        return presenter.hasContent();
    }
}
