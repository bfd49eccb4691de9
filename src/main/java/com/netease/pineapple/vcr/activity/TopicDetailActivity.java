/*
 * Shows the detail page of one topic id passed in the intent: a list driven by
 * NetEaseCodeDetailPage plus a bottom bar for subscribing. The presenter's detail callback stores
 * the loaded NetEaseCode and its subscribe state. ScrollTracker watches the list and, through
 * updateHeaderAlpha and updateSubscribeState, shows the title and slides the bar in or out.
 * subscribeTopic flips the state at once, posts the request to BoluoApi and reverts on error. The
 * subscribed flag is shared by all of these paths and is re-read from ViewStateCache while
 * scrolling and after a returned activity result.
 */
package com.netease.pineapple.vcr.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.view.TipsView;
import com.netease.pineapple.share.ShareManager;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.TopicDetailAdapter2;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.constant.ApiUrls;
import com.netease.pineapple.vcr.databinding.ActivityTopicDetailBinding;
import com.netease.pineapple.vcr.detail.NetEaseCodeDetailPage;
import com.netease.pineapple.vcr.detail.ViewStateCache;
import com.netease.pineapple.vcr.list.TopicDetailLoader;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.SimpleNetEaseCode;
import com.netease.pineapple.vcr.entity.TopicDetailPageBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.push.PushGuideHelper;
import com.netease.pineapple.vcr.view.SharePopWindow;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 网易号详情页
 */
public class TopicDetailActivity extends ShareActivity implements View
        .OnClickListener,
        TipsView.ReloadListener {
    private ActivityTopicDetailBinding binding;
    /**
     * Written by the detail callback, subscribeTopic and its error handler, updateSubscribeState
     * and onActivityResult. updateBottomBarStyle paints the bar from it.
     */
    private Boolean subscribed = false;
    private String topicId;
    private String comeSource;
    /**
     * Null until the detail callback delivers a result, so subscribe and share do nothing before
     * the detail has loaded.
     */
    private NetEaseCode netEaseCode;
    /**
     * Rebuilt on every loadTopicDetail call, including each reload. ScrollTracker reads it through
     * the activity to look up list items by position.
     */
    private NetEaseCodeDetailPage listPresenter;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_topic_detail);
        // The bar starts hidden; only scrolling past the header or the scroll tracker brings it
        // in.
        binding.subLl.setVisibility(View.GONE);
        binding.subLl.setOnClickListener(this);
        binding.shareIcon.setOnClickListener(this);
        binding.backIcon.setOnClickListener(this);

        inflater = getLayoutInflater();
        loadTopicDetail();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Finishes the activity when the intent is null or the topic_detail extra is missing or empty.
     * Otherwise it builds a fresh presenter, asks it to load the detail, and registers the
     * no-network and detail callbacks before the list view is initialised and reloaded. onReload
     * calls it again, so every retry repeats this whole setup.
     */
    private void loadTopicDetail() {
        if (getIntent() == null) {
            finish();
        } else {
            topicId = getIntent().getStringExtra("topic_detail");
            comeSource = getIntent().getStringExtra("come_source");

            if (TextUtils.isEmpty(topicId)) {
                finish();
            } else {
                listPresenter = new NetEaseCodeDetailPage(this);
                listPresenter.loadDetail(topicId);
                // With no network the bar is hidden, the load view switches to a tips state, and
                // its reload action routes back to onReload.
                listPresenter.setNoNetworkListener(new
                        NetEaseCodeDetailPage.NoNetworkListener() {
                            @Override
                            public void onNoNetwork() {
                                setBottomBarVisible(false);
                                binding.loadView.setTips(4);
                                binding.loadView.setOnReloadListener
                                        (TopicDetailActivity.this);
                            }
                        });
                listPresenter.setDetailCallback(new TopicDetailLoader
                        .TopicDetailCallback() {

                    @Override
                    public void onDetailLoaded(TopicDetailPageBean result) {
                        // Only a result carrying data and a NetEaseCode counts as loaded. A
                        // non-null result without them shows its own message in the load view, or
                        // a fallback text when that message is empty. A null result changes
                        // nothing on screen.
                        if (result != null && result.data != null && result
                                .data.netEaseCode
                                != null) {
                            binding.loadView.setVisibility(View.GONE);
                            netEaseCode = result.data.netEaseCode;
                            // The subscribe state comes from the server payload, and
                            // updateBottomBarStyle repaints the bar to match.
                            subscribed = result.data.netEaseCode.isSubed();
                            updateBottomBarStyle();
                        } else if (result != null) {
                            if (!TextUtils.isEmpty(result.getMessage())) {
                                binding.loadView.setEmptyTipsText(result
                                        .getMessage());
                            } else {
                                binding.loadView.setEmptyTipsText("服务器开小差了...");
                            }
                            binding.loadView.setTips(6);
                            binding.loadView.setOnReloadListener
                                    (TopicDetailActivity.this);
                        }
                    }
                });
                AbstractListContentView listView = binding.listContentView
                        .listContentView;
                listView
                        .getInitHelper()
                        .setPresenter(listPresenter)
                        .init();
                listView.reload();

                listView.getSwipeRefreshListView().getRecyclerView().setShowNoloadMoreSpace(true);
                // The tracker keeps only a weak reference to the activity, so the listener
                // attached to the list does not keep it reachable.
                listView.getSwipeRefreshListView().getRecyclerView()
                        .addOnScrollListener(new ScrollTracker(this));
            }
        }
    }


    /**
     * Subscribes only. It returns at once when already subscribed or before the detail has loaded.
     * The flag and bar are updated before the request is sent, the stats event records the new
     * state, and the adapter is notified so the rows redraw.
     */
    private void subscribeTopic() {
        if (subscribed || netEaseCode == null) {
            return;
        }
        // The early return leaves subscribed false at this point, so this always sets it to true.
        subscribed = !subscribed;
        updateBottomBarStyle();
        StatsReporter.reportSubscribe(topicId, "网易号详情", subscribed);
        // Only the tid and ename of the loaded code are sent to the server.
        SimpleNetEaseCode subscription = new SimpleNetEaseCode();
        subscription.tid = netEaseCode.getTid();
        subscription.ename = netEaseCode.getEname();
        // A failure while redrawing is logged instead of thrown, so the request below is still
        // sent.
        try {
            binding.listContentView.listContentView.getSwipeRefreshListView()
                    .getRecyclerView().getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logException(e);
        }

        BoluoApi.subscribeNeTopic(subscription, new JsonResponseHandler() {
            @Override
            public void onSuccess(String method, int code, String data) {
                hideBottomBarDelayed();
                // The push guide is considered only when the count returned by
                // incrementSubscribeCount is 3 or more.
                if (PushGuideHelper.incrementSubscribeCount() >= 3) {
                    // 满足订阅次数
                    PushGuideHelper.showPushGuideIfNeeded(TopicDetailActivity
                            .this);
                }
            }

            @Override
            public void onError(String method, int code, Throwable error,
                                String
                                        msg) {
                // Undoes the optimistic flip, so the bar and list show the unsubscribed state
                // again.
                subscribed = !subscribed;
                updateBottomBarStyle();
                try {
                    binding.listContentView.listContentView.getSwipeRefreshListView()
                            .getRecyclerView().getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap on the bar needs a connection. Offline it only shows a toast and the subscribe
        // state is left unchanged.
        if (v.equals(binding.subLl)) {// 订阅号
            if (!NetworkUtils.isConnected(this)) {
                Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
            } else {
                subscribeTopic();
            }
            return;
        }
        if (v.equals(binding.shareIcon)) {// 分享
            // Sharing waits for the loaded code, because the share card is built from its icons,
            // name and alias. The link comes from ApiUrls for the topic id.
            if (netEaseCode != null) {
                SharePopWindow.ShareInfo shareInfo = new SharePopWindow
                        .ShareInfo(ShareManager.ShareKeys.buildKey
                        ("special", null), ApiUrls
                        .buildTopicUrl(topicId), null, netEaseCode.getIcons(),
                        netEaseCode.getTname
                                (), netEaseCode.getAlias());
                shareInfo.targetId = netEaseCode.getTid();
                shareInfo.shareType = 0;
                SharePopWindow popWindow = new SharePopWindow(this, shareInfo);
                popWindow.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
            }
            return;
        }
        if (v.equals(binding.backIcon)) {// 返回
            goBack();
            return;
        }
    }

    @Override
    public void onReload() {
        // Offline the load view is left as is. Online it is reset to tips state 0 and the whole
        // load runs again.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
        } else {
            binding.loadView.setTips(0);
            loadTopicDetail();
        }
    }

    /**
     * 延迟隐藏底部订阅栏
     */
    private void hideBottomBarDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs when the second-long delay ends. If the activity is finishing, or
                // the bar was already hidden (for example by scrolling back up), nothing happens.
                if (!isFinishing() && binding.subLl.getVisibility() == View
                        .VISIBLE) {
                    binding.subLl.startAnimation(AnimationUtils.loadAnimation
                            (TopicDetailActivity.this, R.anim
                                    .slide_out_bottom));
                    binding.subLl.setVisibility(View.GONE);
                }
            }
        }, 1000);

    }

    /**
     * 根据头部滚出的比例更新标题和订阅栏
     */
    private void updateHeaderAlpha(View view, int out, int total) {
        // Ratio of header pixels scrolled out to the scroll range, capped at 1. For out 300 and
        // total 200 it is 1.5, capped to 1, so the bar is shown. For out 100 it is 0.5, so the bar
        // is hidden. With total 0, float division gives infinity (capped to 1), or NaN for out 0,
        // which counts as below 1.
        float mAlpha = out * 1.0f / total;
        if (mAlpha >= 1) {
            mAlpha = 1;
        }
        // Refreshes the title text on every call once the code is known; the caller decides
        // whether the title is visible.
        if (netEaseCode != null) {
            binding.titleText.setText(netEaseCode.getTname());
        }
        if (mAlpha == 1) {
            updateSubscribeState(true);
        } else {
            updateSubscribeState(false);
        }
    }

    /**
     * 更新底部订阅栏状态
     *
     * @param status 是否显示订阅栏
     */
    private void updateSubscribeState(boolean status) {
        // The cached value for this topic replaces the in-memory flag on every call, so a
        // subscription made on another screen is picked up while scrolling.
        subscribed = ViewStateCache.getInstance().isCodeState(topicId);
        // Showing the bar needs it to be hidden and the topic not subscribed. Hiding acts only on
        // a visible bar, so repeated calls in the same direction do not restart the animation.
        if (status) {
            if (binding.subLl.getVisibility() == View.GONE &&
                    !subscribed) {
                updateBottomBarStyle();
                setBottomBarVisible(true);
            }
        } else {

            if (binding.subLl.getVisibility() == View.VISIBLE) {
                setBottomBarVisible(false);
            }
        }
    }

    private void setBottomBarVisible(boolean visible) {
        binding.subLl.setVisibility(visible ? View.VISIBLE : View.GONE);
        Animation anim;
        if (visible) {
            anim = AnimationUtils.loadAnimation(this, R.anim
                    .slide_in_bottom);
        } else {
            anim = AnimationUtils.loadAnimation(this, R.anim
                    .slide_out_bottom);
        }
        // The listener's callbacks are all empty, so nothing waits for the animation to finish.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.subLl.startAnimation(anim);
    }

    private void updateBottomBarStyle() {
        // Colours, label and icon are all picked from the subscribed flag alone, so calling this
        // after any change to the flag is enough to repaint the bar.
        binding.subLl.setBackgroundColor(subscribed ? 0xfffafafa :
                0xfff5b623);
        binding.subText.setText(subscribed ? "已订阅" : "订阅");
        binding.subText.setTextColor(subscribed ? 0xff222222 :
                0xffffffff);
        binding.addIcon.setImageResource(subscribed ? R.drawable
                .vcr_topic_detail_black_sub : R.drawable
                .vcr_topic_detail_white_add_sub);
    }


    /**
     * Scroll listener that decides, from the first visible list item, how much of the page header
     * is still on screen. A video item at the top shows the title and the bar. When the top item
     * is the NetEaseCode header, its top offset and height set the fade ratio, and the title
     * appears once the name view has scrolled above the list's top edge.
     */
    public static class ScrollTracker extends RecyclerView.OnScrollListener {

        private final WeakReference<TopicDetailActivity> activityRef;

        /**
         * 列表第一个可见item对应的position, 相对于列表的绝对位置 position = 0表示列表第一个项
         */
        private int firstVisiblePosition = -1;

        /**
         * 列表可见item总数
         */
        private int visibleItemCount = -1;

        ScrollTracker(BaseFragmentActivity activity) {
            // The cast requires the activity passed in to be a TopicDetailActivity; the only
            // caller here passes this.
            activityRef = new WeakReference<>((TopicDetailActivity) activity);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (activityRef == null) {
                return;
            }
            TopicDetailActivity activity = activityRef.get();
            // Callbacks with no vertical movement are ignored, such as the dy 0 call RecyclerView
            // makes after a layout.
            if (activity == null || dy == 0) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView
                    .getLayoutManager();
            // Positions are read only when the list uses a LinearLayoutManager; any other layout
            // manager leaves everything unchanged.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager)
                        layoutManager;
                int lastVisibleItemPosition = manager
                        .findLastVisibleItemPosition();
                int firstVisibleItemPosition = manager
                        .findFirstVisibleItemPosition();
                if (activity.listPresenter.getItem
                        (firstVisibleItemPosition).getData() instanceof VideoItemBean) {
                    activity.binding.titleText.setVisibility(View.VISIBLE);
                    if (activity.netEaseCode != null) {
                        activity.binding.titleText.setText(activity
                                .netEaseCode.getTname());
                    }
                    activity.updateSubscribeState(true);

                } else if (activity.listPresenter.getItem
                        (firstVisibleItemPosition).getData() instanceof NetEaseCode
                        && manager.getChildAt(
                        firstVisibleItemPosition) != null) {
                    //计算滑动的距离
                    int scrollY = manager
                            .getChildAt(firstVisibleItemPosition).getTop();
                    int diff = manager.getChildAt(firstVisibleItemPosition)
                            .getHeight() - activity.binding.narBar
                            .getHeight();
                    activity.updateHeaderAlpha(manager.getChildAt
                            (firstVisibleItemPosition), Math.abs
                            (scrollY), diff);
                    View child = manager.getChildAt(firstVisibleItemPosition);
                    View topicNameTv = child.findViewById(R.id
                            .topic_name);
                    // The title shows once the name view's bottom, shifted by the header's offset,
                    // is at or above the list's top. For a bottom of 200 and an offset of -250 the
                    // sum is -50, so the title is visible.
                    if (topicNameTv.getBottom() + scrollY <= 0) {
                        activity.binding.titleText.setVisibility
                                (View.VISIBLE);
                    } else {
                        activity.binding.titleText.setVisibility
                                (View.GONE);
                    }
                }
                // The first visible position and the visible item count are saved on the listener
                // after every handled scroll.
                firstVisiblePosition = firstVisibleItemPosition;
                visibleItemCount = lastVisibleItemPosition -
                        firstVisibleItemPosition
                        + 1;
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new timestamp key is used for each visible session. onStop reports the end with the
        // same key, together with the topic id and source.
        pageTitle = String.valueOf(System.currentTimeMillis());
        StatsReporter.reportDuDetail("", "", topicId, "网易号详情", pageTitle,
                "start", "tab",
                comeSource);
    }

    @Override
    protected void onStop() {
        StatsReporter.reportDuDetail("", "", topicId, "网易号详情", pageTitle,
                "end", "tab",
                comeSource);
        super.onStop();
    }

    private void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        // When another activity returns, the subscribe state is re-read from the cache and the bar
        // repainted, and an already subscribed page slides its bar away after the delay. This
        // happens only when the presenter's adapter is a TopicDetailAdapter2.
        if (listPresenter != null && listPresenter.getAdapter() instanceof
                TopicDetailAdapter2) {
            subscribed = ViewStateCache.getInstance()
                    .isCodeState(topicId);
            updateBottomBarStyle();
            if (subscribed) {
                hideBottomBarDelayed();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
