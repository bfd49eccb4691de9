/*
 * Hosts the subscription tab. A ChannelListPage feeds the list, an ItemExposureListener tracks
 * items scrolled into view, and a share popup serves item menus. visitStarted lets onResume open
 * only one duration and exposure period per visit, and onStop closes it. While resumed, the
 * activity is registered with NetworkMonitor2; onPause removes it. Item actions either open
 * SharePopWindow or go straight to the share manager with a channel number.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.netease.cm.core.utils.ScreenUtils;
import com.netease.pineapple.callback.VideoItemEventListener;
import com.netease.pineapple.common.list.view.ListContentView;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.player.PlayerHelper;
import com.netease.pineapple.share.ShareManager;
import com.netease.pineapple.util.NetworkMonitor2;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.exposure.ItemExposureListener;
import com.netease.pineapple.vcr.constant.ApiUrls;
import com.netease.pineapple.vcr.databinding.SubscribeActivityBinding;
import com.netease.pineapple.vcr.detail.ChannelListPage;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.view.SharePopWindow;

public class SubscribeActivity extends BaseMainActivity implements View.OnClickListener {
    private SubscribeActivityBinding binding;
    private ListContentView listContentView;
    private SharePopWindow sharePopWindow;
    private ChannelListPage videoListController;
    /**
     * Records which list items are exposed during a visit; it is started in onResume, ended in
     * onStop and reset after every refresh.
     */
    private ItemExposureListener scrollTracker;

    private String comeSource = "";
    /**
     * True from the first onResume after a stop until the next onStop, so further resumes in one
     * visit send no extra start report.
     */
    private boolean visitStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_subscribe_activity);
        binding.homeNavigationBar.setOnBarClickListener(this);
        binding.homeNavigationBar.setCurrentTab(1);
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("come_source"))) {
                comeSource = getIntent().getStringExtra("come_source");
            }
        }

        binding.subRefresh.setOnClickListener(this);
        binding.searchRl.setOnClickListener(this);

        listContentView = binding.listContentView.listContentView;
        videoListController = new ChannelListPage(this, shareListener);
        listContentView.getInitHelper().setPresenter(videoListController).init();

        // The tracker is labeled with the page name and reads item positions through the list's
        // layout manager.
        scrollTracker = new ItemExposureListener("首页订阅", videoListController,
                listContentView.getSwipeRefreshListView().getRecyclerView().getLayoutManager());
        listContentView.getListManager().getRecyclerView2().addOnScrollListener(scrollTracker);

        // After each refresh, when videoListController.doLoad() returns true the banner is hidden
        // through updateSubscribeBanner(0), and exposure tracking is reset for the new items.
        listContentView.getSwipeRefreshListView().setOnRefreshCompleteListener
                (new SwipeRefreshListView.OnRefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                if (videoListController.doLoad()) {
                    updateSubscribeBanner(0);
                }
                if (scrollTracker != null) {
                    scrollTracker.reset();
                }
            }
        });

        listContentView.reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and the network listener is removed whenever the screen loses the
        // foreground.
        PlayerHelper.pause();
        NetworkMonitor2.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!visitStarted) {
            visitStarted = true;
            pageTitle = String.valueOf(System.currentTimeMillis());
            if (scrollTracker != null) {
                scrollTracker.startExposure();
            }
            StatsReporter.reportDu("首页订阅",pageTitle,"start", "tab", comeSource);
        }
        // A fresh listener is registered on each resume, and onPause removes it again.
        NetworkMonitor2.getInstance(getApplicationContext()).addListener(this, new
                NetworkMonitor2.NetworkStateListener() {
            @Override
            public boolean shouldResume() {
                // The monitor may resume work only while this activity is in the foreground.
                return DeviceUtils.isForeground(SubscribeActivity.this);
            }

            @Override
            public void onNetworkChanged(int orientation) {
                // The orientation change reaches the player only while the share popup is not
                // showing.
                if (null == sharePopWindow || !sharePopWindow.isShowing()) {//分享在主屏显示不加
                    // 载
                    PlayerHelper.changeOrientation(orientation);
                }
            }
        });
    }

    @Override
    protected void restoreNavigationBar() {
        binding.homeNavigationBar.setCurrentTab(1);
    }

    @Override
    protected void onStop() {
        if (scrollTracker != null) {
            scrollTracker.endExposure();
        }
        StatsReporter.reportDu("首页订阅",pageTitle,"end", "tab", comeSource);
        visitStarted = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.searchRl) {
            Navigator.openNeteaseCodeSearch(SubscribeActivity.this);
        } else if (v == binding.subRefresh) {
            listContentView.refreshData();
            // A manual refresh also hides the subscription tips banner.
            binding.subTipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // When the first condition holds, back is consumed by PlayerHelper.changeOrientation(1) instead of
        // leaving the tab.
        if (ScreenUtils.isLandscape(this) && PlayerHelper.getVideoView() != null) {
            PlayerHelper.changeOrientation(1);
        } else {
            Navigator.openHome(this);
        }
    }

    /**
     * Item callbacks from ChannelListPage; click and select open the share popup, and the other
     * actions share straight to a fixed channel.
     */
    private VideoItemEventListener shareListener = new VideoItemEventListener() {

        @Override
        public void onItemClick(VideoItemBean videoItem) {
            if (videoItem != null) {
                String tid = videoItem.getTid();
                String vid = videoItem.getVid();
                // The share URL is built from the item's tid and vid, and the cover, title and
                // share description fill the rest.
                SharePopWindow.ShareInfo shareInfo = new SharePopWindow.ShareInfo(ShareManager.ShareKeys.buildKey
                        ("special", null),
                        ApiUrls.buildVideoUrl(tid, vid), null, videoItem.getCover(),
                        videoItem.getTitle(), videoItem.getShareNameDes());
                shareInfo.targetId = vid;
                // Items without a tid get shareType 3 and others get 1; shareVideo uses the same
                // rule.
                if (TextUtils.isEmpty(tid)) {
                    shareInfo.shareType = 3;
                } else {
                    shareInfo.shareType = 1;
                }
                // A single popup is created on first use and reused afterwards, with only its
                // share info replaced.
                if (sharePopWindow == null) {
                    sharePopWindow = new SharePopWindow(SubscribeActivity.this, shareInfo);
                } else {
                    sharePopWindow.setShareInfo(shareInfo);
                }
                sharePopWindow.showAtLocation(binding.getRoot(), Gravity.BOTTOM, 0, 0);
                if (sharePopWindow != null) {
                    sharePopWindow.setExtraMode(0);
                }
            }
        }

        // Opens the share popup through onItemClick, then switches it to menu mode 3 for this
        // item.
        @Override
        public void onItemSelected(VideoItemBean videoItem, int pos) {
            onItemClick(videoItem);
            sharePopWindow.setMenuMode(3, videoItem, "订阅");
        }

        // Edit, delete, favor and share send the item straight to share channels 1, 0, 2 and 4,
        // without showing the popup.
        @Override
        public void onItemEdit(VideoItemBean videoItem) {
            shareVideo(videoItem, 1);
        }

        @Override
        public void onItemDelete(VideoItemBean videoItem) {
            shareVideo(videoItem, 0);
        }

        @Override
        public void onItemFavor(VideoItemBean videoItem) {
            shareVideo(videoItem, 2);
        }

        @Override
        public void onItemShare(VideoItemBean videoItem) {
            shareVideo(videoItem, 4);
        }
    };

    /**
     * Builds the same ShareInfo as onItemClick and passes its fields to the share manager for the
     * given channel, which remembers the choice and shares.
     */
    private void shareVideo(VideoItemBean videoItem, int channel) {
        String tid = videoItem.getTid();
        String vid = videoItem.getVid();
        SharePopWindow.ShareInfo shareInfo = new SharePopWindow.ShareInfo(ShareManager.ShareKeys.buildKey
                ("special", null),
                ApiUrls.buildVideoUrl(tid, vid), null, videoItem.getCover(),
                videoItem.getTitle(), videoItem.getShareNameDes());
        if (TextUtils.isEmpty(tid)) {
            shareInfo.shareType = 3;
        } else {
            shareInfo.shareType = 1;
        }
        shareInfo.targetId = vid;
        getShareManager().rememberAndShare(SubscribeActivity.this, channel, shareInfo.url, shareInfo.img,
                shareInfo.image, shareInfo.title, shareInfo.description, shareInfo
                        .transaction, shareInfo.targetId, shareInfo.shareType);

    }

    /**
     * Shows the tips banner with the count when newsCount is positive, fading it in over 250 ms
     * only if it was not already visible; zero or a negative count hides it. Example: 3 sets the
     * text to "已订阅3个作者，".
     */
    public void updateSubscribeBanner(int newsCount) {
        if (newsCount > 0) {
            if (binding.subTipsLayout.getVisibility() != View.VISIBLE) {
                binding.subTipsLayout.setAlpha(0);
                binding.subTipsLayout.animate().alpha(1).setDuration(250).start();
            }
            binding.subTipsLayout.setVisibility(View.VISIBLE);
            binding.subNums.setText("已订阅" + newsCount + "个作者，");
        } else {
            binding.subTipsLayout.setVisibility(View.GONE);
        }
    }
}
