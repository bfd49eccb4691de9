/*
 * Runs the home screen: it fetches the category list, or falls back to a locally saved copy, and
 * builds one tab and one lazily created list page per category, keeping a ViewPager, a tab strip
 * and the navigation bar in step. Page changes flow through onPageScrolled and onPageSelected,
 * which create pages, move the item-exposure scroll listener to the visible list, trigger auto
 * refresh and report time spent per tab; currentTabIndex and tabStartTime are the state these
 * steps share. Lifecycle methods start and stop network, exposure and duration tracking. One
 * VideoItemEventListener turns list item actions into share popups or direct shares.
 */
package com.netease.pineapple.vcr.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.log.CoreLogger;
import com.netease.cm.core.utils.ScreenUtils;
import com.netease.pineapple.callback.VideoItemEventListener;
import com.netease.pineapple.common.ad.AdManager;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.loader.ListLoadable;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.network.NetworkStateMonitor;
import com.netease.pineapple.common.rx.ErrorConsumers;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.common.view.TipsView;
import com.netease.pineapple.player.PlayerHelper;
import com.netease.pineapple.refresh.AutoRefreshManager;
import com.netease.pineapple.share.ShareManager;
import com.netease.pineapple.helper.SystemUiController;
import com.netease.pineapple.util.NetworkMonitor2;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.util.ScreenshotDetector;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.HomeAdapter;
import com.netease.pineapple.vcr.analytics.LocalDataCache;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.PermissionUtils;
import com.netease.pineapple.vcr.analytics.PushInitializer;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.analytics.UpdateDialogHelper;
import com.netease.pineapple.vcr.exposure.ItemExposureListener;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.bootstrap.AppBootstrap;
import com.netease.pineapple.vcr.constant.ApiUrls;
import com.netease.pineapple.vcr.databinding.HomeActivityV2Binding;
import com.netease.pineapple.vcr.detail.BaseListView;
import com.netease.pineapple.vcr.detail.FlagCache;
import com.netease.pineapple.vcr.detail.HomeListView;
import com.netease.pineapple.vcr.detail.ObjectCache;
import com.netease.pineapple.vcr.detail.UnlikePopup;
import com.netease.pineapple.vcr.detail.ViewStateCache;
import com.netease.pineapple.vcr.list.HomeMainList;
import com.netease.pineapple.vcr.entity.AppUpdateBean;
import com.netease.pineapple.vcr.entity.CategoryBean;
import com.netease.pineapple.vcr.entity.CategoryListBean;
import com.netease.pineapple.vcr.entity.ProfileInfroBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.holder.IntHolder;
import com.netease.pineapple.vcr.servicecfg.ServerConfigData;
import com.netease.pineapple.vcr.servicecfg.ServerConfigHolder;
import com.netease.pineapple.vcr.servicecfg.ServerConfigLoader;
import com.netease.pineapple.vcr.view.SharePopWindow;
import com.netease.pineapple.view.ActivityTabLayout;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for pager page changes, the search button, network state and tab strip
 * clicks; onCreate, showCategories and onStart register it for each.
 */
public class HomeActivity extends BaseMainActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        NetworkStateMonitor.NetworkListener,
        ActivityTabLayout.OnItemClickedListener{

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Null until onCreate calls setContentView; callbacks that can arrive late check it, and
     * isFinishing, before touching the navigation bar.
     */
    HomeActivityV2Binding binding;

    /**
     * One entry per category, in server order; an index here is also the ViewPager position and
     * the tab strip position. It stays empty until showCategories fills it, so the adapter reports
     * zero pages before then.
     */
    List<TabItem> tabs = new ArrayList<>();
    /**
     * Reads tabs directly, so showCategories only attaches it to the pager after tabs has been
     * filled.
     */
    private PagerAdapter pagerAdapter = new TabPagerAdapter();
    private LayoutInflater layoutInflater;

    /**
     * True during the two seconds after a first back press; a second press inside that window
     * finishes the activity.
     */
    private boolean exitPending;

    /**
     * Exposure tracker attached to the RecyclerView of the visible page; it is replaced on each
     * page selection and ended when the screen stops or the page changes.
     */
    private ItemExposureListener scrollListener;

    @Override
    public void onDiscoverClick() {
        super.onDiscoverClick();
        // Clearing the bar's refreshing flag also turns off onHomeSingleClick, which only acts
        // while isRefreshing is true.
        setBarVisible(false);
    }

    /**
     * Despite its name, this sets the navigation bar's refreshing flag, which onHomeSingleClick
     * reads as a sign that the home tab is active. The guard drops calls that come after the
     * activity starts finishing.
     */
    public void setBarVisible(boolean visible) {
        if (isFinishing() || binding == null || binding.homeNavigationBar == null) {
            return;
        }
        binding.homeNavigationBar.setRefreshing(visible);
    }

    @Override
    public void onMineClick() {
        super.onMineClick();
        setBarVisible(false);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else so that IntHolder events can reach
        // onEventBackgroundThread; releaseResources unregisters it.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.home_activity_v2);

        binding.homeNavigationBar.setOnBarClickListener(this);
        // Marks the home tab as selected.
        binding.homeNavigationBar.setCurrentTab(0);

        layoutInflater = getLayoutInflater();
        binding.activityTabLayout.setOnItemClickedListener(this);
        binding.searchBtn.setOnClickListener(this);

        // comeSource keeps its empty default unless the intent supplies a non-empty value; it is
        // sent with every duration report.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("come_source"))) {
            comeSource = getIntent().getStringExtra("come_source");
        }
        // Needs binding to be set, since it updates loadView and searchView straight away.
        loadCategories();

        // The mode listener does nothing; the controller is used only to switch visibility modes
        // in onConfigurationChanged and onWindowFocusChanged.
        orientationHelper = new SystemUiController(getWindow().getDecorView().getRootView(), new SystemUiController.ModeChangeListener() {
            @Override public void onModeChanged(int mode) {
            }
        });
        // 加载配置
        ServerConfigLoader.load(serverConfigCallback);
        // serverConfigCallback is a field initializer, so it already exists when load is called
        // here.
        PushInitializer.initPush();

        // The detector is only created here; it starts watching in startScreenshotListener, and
        // only once the storage permission is granted.
        screenshotDetector = ScreenshotDetector.create(this);
        screenshotDetector.setListener(new ScreenshotDetector.ScreenshotListener() {
            @Override public void onScreenshot(String url) {
                Logger.info(TAG, "检测到截屏-->" + url);
                Navigator.startBackgroundServiceDefault(HomeActivity.this);
            }
        });
        // Request code 2 has to match the case in onRequestPermissionsResult; an already granted
        // permission starts the detector through onGranted instead.
        requestStoragePermission();

        PlayerHelper.setActivity(this);

        if (getIntent().getBooleanExtra("JUMP_TO_BIG_WINNWER", false)) {
            AppBootstrap.openDefault(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: playback pauses and the network listener added there is removed.
        PlayerHelper.pause();
        com.netease.pineapple.util.NetworkMonitor2.getInstance(getApplicationContext())
                .removeListener(this);
    }

    @Override public void onHomeSingleClick() {
        // Only acts while the navigation bar is on the home tab. A double click goes through the
        // same path, so both refresh the visible page.
        if (binding == null
                || binding.homeNavigationBar == null
                || !binding.homeNavigationBar.isRefreshing()) {
            return;
        }

        // currentListView is set by the pager adapter's setPrimaryItem, so before the first page
        // is shown a click neither refreshes nor animates. The animation is cleared by the list's
        // ready listener or by a network change.
        if (currentListView != null) {
            currentListView.refreshData();
            binding.homeNavigationBar.startRefreshAnimation();
        }
    }

    @Override public void onHomeDoubleClick() {
        onHomeSingleClick();
    }

    private String comeSource = "";

    private ScreenshotDetector screenshotDetector;

    /**
     * Any exception from the detector is printed and swallowed, so a failure only leaves
     * screenshots unwatched.
     */
    private void startScreenshotListener() {
        try {
            screenshotDetector.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopScreenshotListener() {
        try {
            screenshotDetector.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStoragePermission() {
        PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                2, new PermissionUtils.PermissionCallback() {
                    @Override public void onGranted() {
                        startScreenshotListener();
                    }
                });
    }

    /**
     * Only one permission is asked for under code 2, so only the first result is checked; an empty
     * array, as from a cancelled request, leaves the detector off.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScreenshotListener();
                }
                break;
            default:
        }
    }

    /**
     * EventBus calls this on a background thread for any IntHolder posted, and the holder's value
     * is not read. The profile fetch then replaces the cached subscription and favourite states
     * with the server's lists.
     */
    public void onEventBackgroundThread(IntHolder eventHolder) {
        if (eventHolder == null) {
            return;
        }

        BoluoApi.fetchProfile(new JsonResponseHandler() {
            @Override public void onSuccess(String url, int status, String content) {
                ProfileInfroBean profileInfo = ResponseParser.parseProfileInfo(content);
                ViewStateCache.getInstance().replaceCodeStates(profileInfo.getSubscribeNetEaseCodes(), true);
                ViewStateCache.getInstance().replaceVideoStates(profileInfo.getFavoriteVideos(), true);
            }

            @Override public void onError(String error, int status, Throwable throwable, String url) {
            }
        });
    }

    /**
     * Unregistering, releasing the player and stopping the detector happen at once, before
     * super.onDestroy. The stats report and cache clearing run on a separate thread, so they may
     * finish after the activity is gone.
     */
    private void releaseResources() {
        // unregister EventBus
        EventBus.getDefault().unregister(this);
        // release player
        PlayerHelper.release();
        // remove screenshot listener
        stopScreenshotListener();

        new Thread(new Runnable() {
            @Override public void run() {
                // report app end
                StatsReporter.reportAppEnd();

                // release AdManager
                AdManager.getInstance().release();

                ObjectCache.release();
                TimestampCache.clearAll();
                DiscoveryListCache.clear();

                FlagCache.release();
                ViewStateCache.release();
                LocalDataCache.clearViewedCache();
                AutoRefreshManager.getInstance().clear();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        // In landscape with a video view present, back rotates the player through
        // changeOrientation(1) instead of leaving.
        if (ScreenUtils.isLandscape(this) && PlayerHelper.getVideoView() != null) {
            PlayerHelper.changeOrientation(1);
        } else {
            // Two-press exit: the first press shows a toast and starts a two-second timer that
            // clears exitPending on the main thread. For example, presses at 0 s and 1.5 s finish
            // the activity, while presses at 0 s and 3 s show the toast twice.
            if (!exitPending) {
                ToastUtils.makeText(this, R.string.toast_click_to_finish, 0).show();
                Observable.timer(2L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override public void accept(Long aLong) throws Exception {
                                exitPending = false;
                            }
                        }, ErrorConsumers.getErrorConsumer());
                exitPending = true;
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * State 0 is set on loadView before each request, and the reload listener sets it again. On
     * success, non-empty content is parsed, shown and saved for later use; empty content changes
     * nothing. On error the saved copy is used instead, and only when that is empty too does the
     * screen show the reload view.
     */
    private void loadCategories() {
        binding.loadView.setTips(0);
        BoluoApi.fetchCategories(new JsonResponseHandler() {
            @Override public void onSuccess(String url, int code, String content) {
                if (!TextUtils.isEmpty(content)) {
                    CategoryListBean bean = JsonUtils.fromJson2(content, CategoryListBean.class);
                    showCategories(bean);
                    LocalDataCache.getInstance().saveCategory(content);
                }
            }

            @Override public void onError(String content, int code, Throwable error, String url) {
                LocalDataCache.getInstance().loadCategory(new LocalDataCache.Callback2<String>() {
                    @Override public void onResult(String string) {
                        if (!TextUtils.isEmpty(string)) {
                            final CategoryListBean bean =
                                    JsonUtils.fromJson2(string, CategoryListBean.class);
                            showCategories(bean);
                        } else {
                            // Neither network nor saved data gave categories, so search is hidden
                            // and loadView offers a reload that runs loadCategories again.
                            binding.searchView.setVisibility(View.GONE);
                            binding.loadView.setVisibility(View.VISIBLE);
                            binding.loadView.setTips(1);
                            binding.loadView.setOnReloadListener(new TipsView.ReloadListener() {
                                @Override public void onReload() {
                                    binding.loadView.setTips(0);
                                    loadCategories();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing for a null result or an empty list. Otherwise it appends one TabItem per
     * category, starts the duration report for the first tab, and only then attaches the adapter;
     * setAdapter leads to instantiateItem for position 0, whose page gets its exposure setup
     * inside createTabView.
     */
    private void showCategories(CategoryListBean bean) {
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            binding.searchView.setVisibility(View.VISIBLE);
            binding.loadView.setVisibility(View.GONE);
            for (CategoryBean categoryBean : bean.data) {
                TabItem item = new TabItem(categoryBean.cname);
                item.categoryBean = categoryBean;
                tabs.add(item);
            }

            tabStartTime = String.valueOf(System.currentTimeMillis());
            // currentTabIndex moves from -1 to 0 here; until then onResume and onStart skip their
            // reporting and refresh.
            currentTabIndex = 0;
            StatsReporter.reportDu("首页-" + bean.data.get(0).cname, tabStartTime, "start", "tab", comeSource);

            ViewPager pager = binding.pager;
            pager.setAdapter(pagerAdapter);
            pager.addOnPageChangeListener(this);
            binding.activityTabLayout.setItems(tabs);
        }
    }

    /**
     * Keeps the tab strip on the pager's current item. position is the leftmost visible page
     * during a drag, so its view may be built here before the adapter asks for it; instantiateItem
     * later reuses it.
     */
    @Override public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        binding.activityTabLayout.selectTab(binding.pager.getCurrentItem(), false);
        binding.tabScrollView.setItemVisible(binding.pager.getCurrentItem());

        final TabItem item = tabs.get(position);
        if (item.contentView == null) {
            item.contentView = createTabView(item, position);
        }
    }

    private AbstractListContentView currentListView;

    /**
     * Order matters: the refresh time is recorded for the tab being left while currentTabIndex
     * still points at it, then reportTabSwitch moves currentTabIndex to position. For a page with
     * a view it may auto-reload, then moves exposure tracking to this list. Playback always stops,
     * so a video from the previous page does not keep playing.
     */
    @Override public void onPageSelected(int position) {
        CoreLogger.debug("homecache", "leave " + currentTabIndex);
        AutoRefreshManager.getInstance().recordRefresh(currentTabIndex);

        reportTabSwitch(position);// 切换就上报

        final TabItem item = tabs.get(position);
        AbstractListContentView itemView = item.contentView;
        if (itemView != null) {
            if (AutoRefreshManager.getInstance().needsRefresh(position)) {
                CoreLogger.debug("homecache", "auto refresh " + position);
                itemView.reload();
            }

            if (!TextUtils.isEmpty(item.name)) {
                // Ends exposure on the previous list before it is replaced; otherwise that list's
                // exposures would not be closed.
                if (scrollListener != null) {
                    scrollListener.endExposure();
                }
                scrollListener = new ItemExposureListener(item.name, itemView.getListManager(),
                        itemView.getSwipeRefreshListView().getRecyclerView().getLayoutManager());
                scrollListener.reset();
                // Removes every scroll listener on this RecyclerView, not only an older exposure
                // listener, so a page revisited several times never carries duplicates.
                itemView.getSwipeRefreshListView().getRecyclerView().clearOnScrollListeners();
                itemView.getSwipeRefreshListView()
                        .getRecyclerView()
                        .addOnScrollListener(scrollListener);

                // Exposure restarts after each pull refresh, because the list contents have
                // changed.
                itemView.getSwipeRefreshListView().setOnRefreshCompleteListener(new SwipeRefreshListView.OnRefreshCompleteListener() {
                    @Override public void onRefreshComplete() {
                        if (scrollListener != null) {
                            scrollListener.reset();
                        }
                    }
                });
            }
        }

        PlayerHelper.stop();
    }

    @Override public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemClicked(int position) {
        // Jumps without animation; onPageSelected then does the bookkeeping for the switch.
        binding.pager.setCurrentItem(position, false);
    }

    @Override public void onClick(View view) {
        // The search button is the only view that gets this click listener.
        if (view.equals(binding.searchBtn)) {
            Navigator.openSearch(this, "首页", 0);
        }
    }

    /**
     * One category tab. contentView stays null until a page view is built and goes back to null in
     * destroyItem; toString returns the category name.
     */
    class TabItem {
        public String name;
        public AbstractListContentView contentView;
        public CategoryBean categoryBean;

        public TabItem(String name) {
            this.name = name;
        }

        @Override public String toString() {
            return name;
        }
    }

    /**
     * Only a HomeListView that has items gets a tip. A refresh count above zero becomes a message
     * carrying that number, for example 5 gives a tip naming 5 new items. Any exception is printed
     * and ignored.
     */
    private void addRecommendTip(ListPresenter manager) {
        try {
            if (manager instanceof HomeListView && manager.getItems().size() > 0) {
                HomeListView listView = (HomeListView) manager;
                String tipsStr = "";
                if (listView.onRefreshMessage() > 0) {
                    tipsStr = "菠萝为您推荐" + listView.onRefreshMessage() + "条新内容";
                }
                if (!TextUtils.isEmpty(tipsStr)) {
                    listView.showTip(tipsStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * itemView is always null at the first check, so a new view is built whenever the item has a
     * category. The cached HomeMainList for the category's ename is reused, or null when none is
     * cached. It returns null for a null item or category, and instantiateItem then adds nothing.
     */
    private AbstractListContentView createTabView(TabItem item, int position) {
        AbstractListContentView itemView = null;
        HomeListView listView = null;
        if (itemView == null && item != null && item.categoryBean != null) {
            HomeMainList listManager = getListManager(item.categoryBean.ename);
            listView = new HomeListView(this, item.categoryBean.ename, listManager);
            listView.setTitle(item.categoryBean.cname);
            // Runs when the list is ready: it adds the recommendation tip and stops the navigation
            // bar animation that onHomeSingleClick started.
            listView.setReadyListener(new BaseListView.ListReadyListener() {
                @Override public void onReady(ListPresenter presenter) {
                    addRecommendTip(presenter);
                    if (isFinishing() || binding == null || binding.homeNavigationBar == null) {
                        return;
                    }
                    binding.homeNavigationBar.clearRefreshAnimation(false);
                }
            });

            // Inflated without a parent; instantiateItem adds it to the pager.
            itemView = (AbstractListContentView) layoutInflater.inflate(
                    R.layout.home_list_content_view_layout, null);
            listView.setTipView((TextView) itemView.findViewById(R.id.refresh_tips));
            itemView.getInitHelper().setPresenter(listView).init();
            item.contentView = itemView;
        }

        if (itemView != null) {
            itemView.checkAndLoad();
            BaseListAdapter adapter = itemView.getListManager().getAdapter();
            // Routes item actions of home adapters to the shared videoItemListener.
            if (adapter instanceof HomeAdapter) {
                ((HomeAdapter) adapter).setActionListener(videoItemListener);
            }
        }

        // The first page never passes through onPageSelected on startup, so its exposure listener
        // is set up here. It also refreshes once if AutoRefreshManager has no refresh time
        // recorded for page 0.
        if (position == 0) {
            if (itemView != null && item != null && !TextUtils.isEmpty(item.name) && itemView.getSwipeRefreshListView() != null) {
                scrollListener = new ItemExposureListener(item.name, listView,
                        itemView.getSwipeRefreshListView().getRecyclerView().getLayoutManager());
                itemView.getSwipeRefreshListView().getRecyclerView().clearOnScrollListeners();
                itemView.getSwipeRefreshListView().getRecyclerView().addOnScrollListener(scrollListener);

                itemView.getSwipeRefreshListView().setOnRefreshCompleteListener(new SwipeRefreshListView.OnRefreshCompleteListener() {
                    @Override public void onRefreshComplete() {
                        if (scrollListener != null) {
                            scrollListener.reset();
                        }
                    }
                });

                if (AutoRefreshManager.getInstance().getLastRefreshTime(position) == 0) {
                    itemView.refreshData();
                }
            }
        }
        return itemView;
    }

    /**
     * Created on the first item click and reused after that; onResume's network listener checks it
     * so the player does not rotate under a visible popup.
     */
    SharePopWindow sharePopWindow;

    @Override
    protected void onResume() {
        super.onResume();

        // Turns the home gate in onHomeSingleClick back on after returning from another screen.
        setBarVisible(true);

        // Restarts the duration report for a valid current tab; it pairs with the end report sent
        // in onStop.
        if (currentTabIndex >= 0 && tabs != null && tabs.size() > 0 && currentTabIndex < tabs.size()) {
            tabStartTime = String.valueOf(System.currentTimeMillis());
            StatsReporter.reportDu("首页-" + tabs.get(currentTabIndex).name, tabStartTime, "start", "tab", comeSource);
        }

        if (scrollListener != null) {
            scrollListener.startExposure();
        }
        // Added on every resume and removed in onPause. Network changes are passed on to the
        // player as orientation changes unless the share popup is showing.
        com.netease.pineapple.util.NetworkMonitor2.getInstance(getApplicationContext())
                .addListener(this, new NetworkMonitor2.NetworkStateListener() {
                    @Override public void onNetworkChanged(int orientation) {
                        if (sharePopWindow == null || !sharePopWindow.isShowing()) {
                            PlayerHelper.changeOrientation(orientation);
                        }
                    }

                    @Override public boolean shouldResume() {
                        return NetworkUtils.isConnected(HomeActivity.this);
                    }
                });
    }

    @Override protected void restoreNavigationBar() {
        // Shows the navigation bar again.
        setBarVisible(true);
    }

    // 上报一下tab切换的情况
    int currentTabIndex = -1;
    /**
     * The start timestamp of the current tab; the same string goes with the start and the matching
     * end report, so the two can be paired.
     */
    private String tabStartTime;

    /**
     * Closes the previous tab with its saved start time, then opens the new one. For example,
     * going from tab 0, started at T0, to tab 2 sends end for tab 0 with T0, then start for tab 2
     * with the current time. Exceptions are swallowed.
     */
    private void reportTabSwitch(int position) {
        try {
            if (tabs != null && tabs.size() > 0) {
                // 上一个tab结束
                StatsReporter.reportDu("首页-" + tabs.get(currentTabIndex).name, tabStartTime, "end", "tab", comeSource);

                currentTabIndex = position;

                // 新tab开始
                tabStartTime = String.valueOf(System.currentTimeMillis());
                StatsReporter.reportDu("首页-" + tabs.get(position).name, tabStartTime, "start", "tab", comeSource);
            }
        } catch (Exception e) {
        }
    }

    @Override protected void onStart() {
        super.onStart();

        // Removed again in onStop, so network callbacks only arrive while the screen is visible.
        NetworkStateMonitor.getInstance().addListener(this);

        // 自动刷新
        if (currentTabIndex >= 0
            && AutoRefreshManager.getInstance().needsRefresh(currentTabIndex) && tabs != null
            && tabs.size() > currentTabIndex) {
            TabItem item = tabs.get(currentTabIndex);
            if (item != null) {
                AbstractListContentView itemView = item.contentView;
                if (itemView != null) {
                    itemView.refreshData();
                }
            }
        }
    }

    @Override protected void onStop() {
        NetworkStateMonitor.getInstance().removeListener(this);

        if (tabs != null && tabs.size() > 0) {
            // Ends the duration report for the current tab; onResume starts a new one.
            StatsReporter.reportDu("首页-" + tabs.get(currentTabIndex).name, tabStartTime, "end", "tab", comeSource);
        }

        if (scrollListener != null) {
            scrollListener.endExposure();
        }

        // Records the current tab's time so the next onStart can decide whether it needs
        // refreshing.
        AutoRefreshManager.getInstance().recordRefresh(currentTabIndex);

        super.onStop();
    }

    /**
     * Stops the refresh animation, then updates the network flag in each page whose view exists;
     * pages built later do not get this call. When the network is back, the player is told whether
     * the type is 0.
     */
    @Override public void onNetworkStateChanged(int type, boolean hasNetwork) {
        if (!isFinishing() && binding != null && binding.homeNavigationBar != null) {
            binding.homeNavigationBar.clearRefreshAnimation(false);
        }

        if (tabs != null) {
            for (TabItem item : tabs) {
                if (item.contentView != null) {
                    if (item.contentView.getListManager() != null) {
                        item.contentView.getListManager().setAdapterItemFlag(type, hasNetwork);
                    }
                }
            }

            if (hasNetwork) {
                PlayerHelper.onNetworkChanged(type == 0);
            }
        }
    }

    private SystemUiController orientationHelper;

    /**
     * Portrait selects visibility mode 2 and landscape mode 3; any other orientation leaves the
     * mode as it is.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationHelper.setVisibilityMode(2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationHelper.setVisibilityMode(3);
        }
    }

    /**
     * Reapplies the same mapping from the current configuration each time the window gains focus.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
                orientationHelper.setVisibilityMode(3);
            } else if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                orientationHelper.setVisibilityMode(2);
            }
        }
    }

    /**
     * Set on every HomeAdapter that createTabView builds. A click builds share info keyed on the
     * item's tid and vid: shareType 3 when tid is empty, otherwise 1. The popup is created once,
     * then reused with new info and shown at the bottom of the pager.
     */
    private VideoItemEventListener videoItemListener = new VideoItemEventListener() {
        @Override public void onItemClick(VideoItemBean item) {
            if (item != null) {
                String newsId = item.getTid();
                String skipId = item.getVid();
                SharePopWindow.ShareInfo info = new SharePopWindow.ShareInfo(
                        ShareManager.ShareKeys.buildKey("special", null),
                        ApiUrls.buildVideoUrl(newsId, skipId), null, item.getCover(), item.getTitle(),
                        item.getShareNameDes());
                info.targetId = skipId;
                if (TextUtils.isEmpty(newsId)) {
                    info.shareType = 3;
                } else {
                    info.shareType = 1;
                }

                if (sharePopWindow == null) {
                    sharePopWindow = new SharePopWindow(HomeActivity.this, info);
                } else {
                    sharePopWindow.setShareInfo(info);
                }
                sharePopWindow.showAtLocation(binding.pager, Gravity.BOTTOM, 0, 0);
                sharePopWindow.setExtraMode(0);
            }

        }

        // Opens the popup through onItemClick, then switches it to menu mode with a label of the
        // home prefix plus the tab name when currentTabIndex is valid. Unliking removes the item
        // at the position captured here.
        @Override public void onItemSelected(final VideoItemBean item, final int position) {
            onItemClick(item);

            if (sharePopWindow != null) {
                String log = "首页";//默认
                if (currentTabIndex >= 0 && tabs != null && tabs.size() > 0 && currentTabIndex < tabs.size()) {
                    log += "-" + tabs.get(currentTabIndex).name;
                }

                sharePopWindow.setMenuMode(1, item, log);
                sharePopWindow.setUnlikeCallback(new UnlikePopup.ReasonCallback() {
                    @Override
                    public void onUnliked(String reason) {
                        removeUnlikedItem(reason, position);
                    }
                });
            }
        }

        // Works on the page that is current when the unlike happens; reason is not used. Failures
        // such as an out-of-range position are printed and ignored.
        public void removeUnlikedItem(String reason, final int position) {
            try {
                AbstractListContentView contentView = tabs.get(binding.pager.getCurrentItem()).contentView;
                contentView.getListManager().removeItem(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each action forwards to shareVideo with a fixed channel number: edit 1, delete 0, favor
        // 2 and share 4.
        @Override public void onItemEdit(VideoItemBean item) {
            shareVideo(item, 1);
        }

        @Override public void onItemDelete(VideoItemBean item) {
            shareVideo(item, 0);
        }

        @Override public void onItemFavor(VideoItemBean item) {
            shareVideo(item, 2);
        }

        @Override public void onItemShare(VideoItemBean item) {
            shareVideo(item, 4);
        }
    };

    /**
     * Builds the same share info as onItemClick but shares through the share manager straight
     * away, with no popup; a null item does nothing.
     */
    private void shareVideo(VideoItemBean item, int channel) {
        if (item != null) {
            String newsId = item.getTid();
            String skipId = item.getVid();
            SharePopWindow.ShareInfo info = new SharePopWindow.ShareInfo(
                    ShareManager.ShareKeys.buildKey("special", null),
                    ApiUrls.buildVideoUrl(newsId, skipId), null, item.getCover(), item.getTitle(),
                    item.getShareNameDes());
            if (TextUtils.isEmpty(newsId)) {
                info.shareType = 3;
            } else {
                info.shareType = 1;
            }
            info.targetId = skipId;
            getShareManager().rememberAndShare(this, channel, info.url, info.img, info.image, info.title,
                    info.description, info.transaction, info.targetId, info.shareType);
        }
    }

    /**
     * Acts only on success. It turns on the home gate, shows an update dialog when update checks
     * are enabled and the activity is not finishing, starts the background service when log upload
     * is enabled, and makes AutoRefreshManager pick up its new interval.
     */
    private ServerConfigLoader.LoadCallback<ServerConfigData> serverConfigCallback =
            new ServerConfigLoader.LoadCallback<ServerConfigData>() {
                @Override public void onResult(boolean success, ServerConfigData config) {
                    if (success) {
                        binding.homeNavigationBar.setRefreshing(true);
                        if (ServerConfigHolder.getInstance().isCheckUpdateEnabled()) {
                            BoluoApi.fetchAppUpdate(new HttpCallback() {
                                @Override
                                public void onResponse(String path, int code, String content) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    AppUpdateBean v = ResponseParser.parseAppUpdate(content);
                                    UpdateDialogHelper.showUpdateDialog(HomeActivity.this, v.getUp());
                                }

                                @Override
                                public void onError(String path, int code, Throwable error, String content) {

                                }
                            });
                        }

                        if (ServerConfigHolder.getInstance().isUploadLogEnabled()) {
                            Navigator.startBackgroundServiceDefault(HomeActivity.this);
                        }

                        AutoRefreshManager.getInstance().updateInterval();
                    }
                }
            };

    /**
     * Backed directly by tabs. Pages are built lazily and thrown away in destroyItem, while their
     * list managers are kept in listManagerCache.
     */
    private class TabPagerAdapter extends PagerAdapter {

        /**
         * Tracks the page the pager treats as current, for onHomeSingleClick.
         */
        @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // object is the view that instantiateItem returned, so it can be null when no page
            // could be built.
            currentListView = (AbstractListContentView) object;
        }

        @Override public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity is enough.
            return view == o;
        }

        @Override public int getCount() {
            return tabs.size();
        }

        /**
         * Removes the view, passes the presenter's doLoad() result and first list type to
         * putListManager, clears the list, and drops contentView so that the next instantiateItem
         * builds a new page.
         */
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            TabItem item = tabs.get(position);
            if (item.contentView != null) {
                ListPresenter manager = item.contentView.getListManager();
                putListManager(((BaseListView) manager).doLoad(), manager.getFirstListType());
                item.contentView.getListManager().clearItems();
                item.contentView = null;
            }
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            TabItem item = tabs.get(position);
            // May already exist if onPageScrolled built it during a drag.
            AbstractListContentView itemView = item.contentView;
            if (itemView == null) {
                itemView = createTabView(item, position);
                item.contentView = itemView;
            }
            if (itemView != null) {
                container.addView(itemView);
            }
            return itemView;
        }
    }

    /**
     * Stores only HomeMainList instances and detaches them first; a second store under the same
     * key replaces the first.
     */
    private void putListManager(String tabName, ListLoadable manager) {
        if (manager != null && manager instanceof HomeMainList) {
            ((HomeMainList) manager).detach();
            listManagerCache.put(tabName, (HomeMainList) manager);
        }
    }

    /**
     * Returns null when nothing is cached. The entry stays in the map, so the same instance can be
     * handed out again.
     */
    private HomeMainList getListManager(String tabName) {
        HomeMainList result = listManagerCache.get(tabName);
        return result;
    }

    /**
     * Keyed by string; createTabView reads it with the category's ename.
     */
    private Map<String, HomeMainList> listManagerCache = new HashMap<>();
}
