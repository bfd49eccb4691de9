/*
 * RecyclerView adapter that adds a load-more footer (view type 1). When the footer attaches while
 * the list is in mode one, load-more is enabled, nothing is loading and no trigger is pending, it
 * posts a message delayed by 800 ms. That message triggers the list's load-more and updates the
 * footer text. lastPosition stops a second trigger for a footer at the same position until the
 * footer moves or resetLoadPosition runs. Offline, the footer shows a tap prompt that re-runs the
 * attach logic.
 */
package com.netease.pineapple.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.DensityUtils;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.view.RecyclerListView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.databinding.HomeListItemLoadMoreBinding;

public class LoadMoreListAdapter extends BaseListAdapter implements BaseListAdapter.LoadMoreListener {

    /**
     * Delay in milliseconds between the footer attaching and the load-more being triggered.
     */
    private final long loadDelayMillis = 800; //加载间隔
    /**
     * Message code for the delayed trigger; onDestroy removes pending messages with this code.
     */
    private final int loadMessageWhat = 100;
    /**
     * Binding of the footer currently attached, or null; the handler and onLoadMore update text
     * only through it.
     */
    private HomeListItemLoadMoreBinding loadMoreBinding;
    private boolean loadMoreVisible = true;

    private boolean loadingEnabled;
    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * adapter.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case loadMessageWhat:
                    RecyclerListView recyclerView = presenter.getRecyclerView2();
                    recyclerView.triggerLoadMore();
                    if (loadMoreBinding != null) {
                        // After the trigger, the text shows "loading" if the list entered the
                        // loading state and the all-loaded text otherwise.
                        if (recyclerView.isLoadingMore()) {
                            loadMoreBinding.text.setText(loadingText);
                        } else {
                            loadMoreBinding.text.setText(loadAllText);
                        }
                    }
                    break;
            }
        }
    };
    private String loadingText;
    private String loadAllText;
    /**
     * Adapter position of the footer that last scheduled a load; -1 means none yet.
     */
    private int lastPosition = -1;

    public LoadMoreListAdapter(Context context, ListPresenter presenter) {
        super(context, presenter);
        loadingText = context.getString(R.string.loading_more);
        loadAllText = context.getString(R.string.vcr_load_all_content);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LoadMoreViewHolder holder = null;
        switch (viewType) {
            case 1: // load-more item
                HomeListItemLoadMoreBinding binding = DataBindingUtil.inflate(inflater, R.layout.home_list_item_load_more, parent, false);
                if (!loadingEnabled) {
                    //隐藏提示信息
                    binding.icon.setVisibility(View.GONE);
                }
                holder = new LoadMoreViewHolder(binding);
                break;
        }

        return holder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending trigger so load-more is not started after the adapter is destroyed.
        loadHandler.removeMessages(loadMessageWhat);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void resetLoadPosition() {
        lastPosition = -1;
    }

    @Override
    public void onLoadMore() {
        if (loadMoreBinding != null && !presenter.getRecyclerView2().isLoadMoreEnabled()) {
            loadMoreBinding.text.setText(loadAllText);
        }
    }

    /**
     * 设置加载所有内容的文案
     *
     * @param loadAllText 加载所有内容的文案
     */
    public void setLoadAllText(String loadAllText) {
        this.loadAllText = loadAllText;
    }

    public void setLoadMoreVisible(boolean visible) {
        this.loadMoreVisible = visible;
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        itemFlags.set(1);
    }

    /**
     * Posts the trigger 800 ms later; onAttached calls this only when no trigger with this code is
     * pending.
     */
    private void scheduleLoadMore() {
        loadHandler.sendEmptyMessageDelayed(loadMessageWhat, loadDelayMillis);
    }

    public class LoadMoreViewHolder extends ItemViewHolder<HomeListItemLoadMoreBinding> implements View.OnClickListener, BaseListAdapter.WindowAttachListener {

        public LoadMoreViewHolder(HomeListItemLoadMoreBinding itemBinding) {
            super(itemBinding);
        }

        @Override
        public void onAttached() {
            // Text and click handling are reset on every attach because the network state may have
            // changed since the last one.
            RecyclerListView listView = presenter.getRecyclerView2();
            //触发加载更多
            boolean isConnected = NetworkUtils.isConnected(getContext());
            if (isConnected) {
                binding.text.setText(loadingText);
                binding.text.setOnClickListener(null);
            } else {
                binding.text.setText("点击加载更多");
                // Offline, the text itself is the click target, and tapping it re-runs this
                // method.
                binding.text.setOnClickListener(this);
            }
            binding.container.setVisibility(loadMoreVisible ? View.VISIBLE : View.GONE);
            // The list can ask for blank space below the footer; its height is in dp, converted to
            // px, and applied only when positive.
            if (listView.isShowNoMoreSpace()) {
                binding.spaceView.setVisibility(View.VISIBLE);
                if (listView.getNoloadMoreSpaceHeight() > 0) {
                    binding.spaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, listView.getNoloadMoreSpaceHeight())));
                }
            }
            //执行默认加载更多
            if (listView.isLoadMoreModeOne() && listView.isLoadMoreEnabled() && !listView.isLoadingMore() && !loadHandler.hasMessages(loadMessageWhat)) {
                // Example: a footer at position 20 schedules one load; if it detaches and
                // re-attaches at 20 nothing is scheduled, but once new items push it to 40 it
                // schedules again.
                int x = listView.getLayoutManager().getPosition(binding.getRoot());
                if (isConnected && x != lastPosition) {
                    //防止多次调用
                    scheduleLoadMore();
                    lastPosition = x;
                }
            } else if (listView.isLoadMoreModeOne() && !listView.isLoadMoreEnabled()) {
                binding.text.setText(loadAllText);
                if (listView.isShowNoMoreSpace()) {
                    binding.spaceView.setVisibility(View.VISIBLE);
                }

            }
            // Saved so the delayed handler and onLoadMore can update this footer's text later.
            loadMoreBinding = binding;
        }

        @Override
        public void onDetached() {
            loadMoreBinding = null;
        }

        @Override
        public void onClick(View v) {
            // Only taps on the text view re-run the attach logic, which checks the network again.
            if (v.equals(binding.text)) {
                onAttached();
            }
        }
    }
}
