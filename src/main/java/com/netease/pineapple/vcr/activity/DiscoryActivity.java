/*
 * Shows a bottom-bar screen whose pages are content lists, one per category fetched from the
 * server. loadCategories turns the response into TabItem entries and only then attaches the pager
 * adapter, page listener and tab strip. Each list view is built either during that load (type 2
 * categories) or later by createTabView, when a page is instantiated or dragged into view. The
 * adapter, onPageScrolled and onPageSelected all share the tabs list and each TabItem's cached
 * view. currentIndex and pageStartTime track the visible tab so that analytics start and end
 * events pair up across tab switches, resume and stop.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.common.view.TipsView;
import com.netease.pineapple.entity.HomeZoneItem;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.databinding.DiscoveryActivityBinding;
import com.netease.pineapple.vcr.list.ContentListConfig;
import com.netease.pineapple.vcr.entity.CategoryBean;
import com.netease.pineapple.vcr.entity.CategoryListBean;
import com.netease.pineapple.vcr.api.VcrApi;
import com.netease.pineapple.vcr.api.VcrCallback;
import com.netease.pineapple.vcr.utils.Analytics;
import com.netease.pineapple.view.ActivityTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens both to pager movement and to tab strip clicks; onTabSelected moves the pager and
 * onPageScrolled moves the tab highlight, keeping the two in step.
 */
public class DiscoryActivity extends BaseMainActivity implements ViewPager.OnPageChangeListener, ActivityTabLayout.OnBarClickListener {
    private DiscoveryActivityBinding binding;
    private LayoutInflater inflater;
    /**
     * Filled only by a successful category load, in response order; the adapter's page count and
     * every position lookup index into it.
     */
    private List<TabItem> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.discovery_activity);
        binding.bottomBar.setOnBarClickListener(this);
        binding.bottomBar.setSelectedIndex(1);
        inflater = getLayoutInflater();
        binding.tabLayout.setOnItemClickedListener(this);
        // The extra is kept only when non-empty, so otherwise comeSource stays the empty string it
        // starts as; it is passed to every analytics event.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("come_source"))) {
            comeSource = getIntent().getStringExtra("come_source");
        }
        // Until this request succeeds the pager has no adapter and so shows no pages.
        loadCategories();
    }

    /**
     * A single adapter instance, attached in loadCategories; getCount reads tabs live, so tabs
     * must be fully built before setAdapter.
     */
    private PagerAdapter pagerAdapter = new TabPagerAdapter();

    private class TabPagerAdapter extends PagerAdapter {
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The cast relies on instantiateItem returning the list view itself as the page
            // object.
            currentView = (AbstractListContentView) object;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            TabItem tab = tabs.get(position);
            // The list manager is released and the cached view dropped only when the tab has both
            // a zone and a view; otherwise the view stays in its TabItem and is added back by the
            // next instantiateItem.
            if (tab.zone != null && tab.view != null) {
                tab.view.getListManager().release();
                tab.view = null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TabItem tab = tabs.get(position);
            AbstractListContentView contentList = tab.view;
            // Reuses a view built earlier by loadCategories, onPageScrolled or a previous call, so
            // a still-cached page keeps its loaded list when it returns to the container.
            if (contentList == null) {
                contentList = createTabView(tab, position);
                tab.view = contentList;
            }
            container.addView(contentList);
            return contentList;
        }
    }

    private void loadCategories() {
        // The tips view is set to state 0 before the request; onFailure switches it to state 1 and
        // the reload listener back to 0.
        binding.tipsView.setTips(0);
        VcrApi.getCategoryList(new VcrCallback() {
            @Override
            public void onSuccess(String tag, int reqID, String ret) {
                if (!TextUtils.isEmpty(ret)) {
                    CategoryListBean bean = JsonUtils.fromJson(ret, CategoryListBean.class);
                    if (bean != null) {
                        if (bean.data != null) {
                            // A missing or empty list leaves the tips view showing and no adapter
                            // attached.
                            if (bean.data.categoryList != null && bean.data.categoryList.size() > 0) {
                                binding.tipsView.setVisibility(View.GONE);
                                for (CategoryBean category : bean.data.categoryList) {
                                    // Categories of type 2 get their list view built right away
                                    if (String.valueOf(2).equals(category.type)) {
                                        // Inflated with no parent because instantiateItem adds it
                                        // to the pager later; startLoad runs now so data can
                                        // arrive before the tab is first shown.
                                        AbstractListContentView contentList = (AbstractListContentView) inflater.inflate(R.layout.list_content_view_layout, null);
                                        ContentListConfig cfg = new ContentListConfig(DiscoryActivity.this);
                                        cfg.setCategoryName(category.name);
                                        cfg.setCategoryId(category.id);
                                        contentList.getInitHelper().setConfig(cfg).init();
                                        contentList.startLoad();
                                        TabItem tab = new TabItem(category.name);
                                        tab.view = contentList;
                                        tab.category = category;
                                        tabs.add(tab);
                                    } else {
                                        // Other categories keep a null view until createTabView
                                        // builds one on first need.
                                        TabItem tab = new TabItem(category.name);
                                        tab.category = category;
                                        tabs.add(tab);
                                    }
                                }

                                // The first category is treated as the visible page, so its start
                                // event is logged here with currentIndex 0; the next
                                // recordTabChange or onStop logs the matching end.
                                pageStartTime = String.valueOf(System.currentTimeMillis());
                                currentIndex = 0;
                                Analytics.logPageEvent("发现-" + bean.data.categoryList.get(0).name, pageStartTime, "start", "tab", comeSource);
                                ViewPager pager = binding.viewPager;
                                pager.setAdapter(pagerAdapter);
                                pager.addOnPageChangeListener(DiscoryActivity.this);
                                binding.tabLayout.setItems(tabs);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String tag, int reqid, Throwable errorCode, String errorMsg) {
                binding.tipsView.setVisibility(View.VISIBLE);
                // tabs is filled only on success, so after a failure the reload listener restarts
                // the whole load from an empty list.
                binding.tipsView.setTips(1);
                binding.tipsView.setOnReloadListener(new TipsView.OnReloadListener() {
                    @Override
                    public void onReload() {
                        binding.tipsView.setTips(0);
                        loadCategories();
                    }
                });
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while dragging; position is the leftmost visible page, whose list is
        // built here if needed so it starts loading before the page settles.
        binding.tabLayout.setCurrentTab(position, false);
        TabItem tab = tabs.get(position);
        if (tab.view == null) {
            tab.view = createTabView(tab, position);
        }
    }

    @Override
    protected void onDestroy() {
        // Done before the base teardown; onPageSelected consults ListStateManager per category id
        // to decide on refreshes.
        ListStateManager.reset();
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        // Logs first, so the end event uses the old currentIndex before it is overwritten.
        recordTabChange(position);
        TabItem tab = tabs.get(position);
        AbstractListContentView contentList = tab.view;
        // Only a page whose view already exists and whose category id ListStateManager flags is
        // refreshed; a page without a view loads fresh when it is created.
        if (contentList != null && tab.category != null && ListStateManager.getInstance().needsRefresh(tab.category.id)) {
            contentList.refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(int position) {
        // Jumps without animation; the pager then reports the change through onPageSelected, which
        // logs analytics and may refresh.
        binding.viewPager.setCurrentItem(position, false);
    }

    /**
     * Per-tab state: display name, server category, and the list view built for it.
     */
    private class TabItem {
        public TabItem(String name) {
            this.name = name;
        }

        public String name;

        public HomeZoneItem zone;

        public AbstractListContentView view;

        public CategoryBean category;

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Configures, inflates and starts loading a list for the tab, also storing it in tab.view;
     * returns null without loading when the tab or its category is null.
     */
    private AbstractListContentView createTabView(TabItem tab, int sequence) {
        AbstractListContentView listContentView = null;
        if (listContentView == null) {
            ContentListConfig cfg = new ContentListConfig(this, 1);
            if (tab != null) {
                if (tab.category != null) {
                    cfg.setCategoryId(tab.category.id);
                    cfg.setCategoryName(tab.name);
                    listContentView = (AbstractListContentView) inflater.inflate(R.layout.list_content_view_layout, null);
                    listContentView.getInitHelper().setConfig(cfg).init();
                    tab.view = listContentView;
                }
            }
        }

        // startLoad runs only for a newly built view.
        if (listContentView != null) {
            listContentView.startLoad();
        }
        return listContentView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentIndex stays -1 until categories load, so a resume before then logs nothing; e.g.
        // returning to the screen on tab 2 logs a new start event for tab 2 with a fresh
        // pageStartTime.
        if (currentIndex >= 0) {
            if (tabs != null) {
                if (tabs.size() > 0) {
                    if (currentIndex < tabs.size()) {
                        pageStartTime = String.valueOf(System.currentTimeMillis());
                        Analytics.logPageEvent("发现-" + tabs.get(currentIndex).name, pageStartTime, "start", "tab", comeSource);
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        if (tabs != null) {
            if (tabs.size() > 0) {
                // Logs the end event for the visible tab with the start time from onResume or the
                // last tab switch, closing the pair that onResume opens.
                Analytics.logPageEvent("发现-" + tabs.get(currentIndex).name, pageStartTime, "end", "tab", comeSource);
            }
        }
        super.onStop();
    }

    private void recordTabChange(int index) {
        // Any exception from logging or indexing is caught here, so it does not propagate out of
        // onPageSelected.
        try {
            if (tabs != null) {
                if (tabs.size() > 0) {
                    // E.g. switching from tab 0 to tab 2 logs an end event for tab 0 with its old
                    // start time, then sets currentIndex to 2 and logs a start event for tab 2
                    // with the current time.
                    Analytics.logPageEvent("发现-" + tabs.get(currentIndex).name, pageStartTime, "end", "tab", comeSource);
                    currentIndex = index;
                    pageStartTime = String.valueOf(System.currentTimeMillis());
                    Analytics.logPageEvent("发现-" + tabs.get(index).name, pageStartTime, "start", "tab", comeSource);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * -1 means no category list has loaded yet; loadCategories sets it to 0.
     */
    private int currentIndex = -1;
    private String comeSource = "";
    /**
     * Last page the adapter reported as primary.
     */
    private AbstractListContentView currentView;
}
