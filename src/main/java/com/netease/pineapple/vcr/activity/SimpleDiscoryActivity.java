/*
 * Hosts the discovery tab. It marks tab 1 in the bottom navigation bar, loads a DiscoverListPage
 * into the list view and opens search from the search button. Each start and stop sends a paired
 * duration report keyed by pageTitle, which holds the start time. Back opens the home screen
 * instead of closing this one.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.pineapple.common.list.view.ListContentView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.databinding.SimpleDisActivityBinding;
import com.netease.pineapple.vcr.detail.DiscoverListPage;

public class SimpleDiscoryActivity extends BaseMainActivity implements View.OnClickListener {

    private SimpleDisActivityBinding binding;
    private ListContentView listContentView;
    /**
     * Stays empty unless the intent carries a non-empty come_source extra.
     */
    private String comeSource = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_simple_dis_activity);
        binding.homeNavigationBar.setOnBarClickListener(this);
        binding.homeNavigationBar.setCurrentTab(1);
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("come_source"))) {
                comeSource = getIntent().getStringExtra("come_source");
            }
        }
        binding.searchBtn.setOnClickListener(this);
        listContentView = binding.listContentView.listContentView;
        DiscoverListPage videoListController = new DiscoverListPage(this);
        // The presenter must be set and initialised before reload fetches the list.
        listContentView.getInitHelper().setPresenter(videoListController).init();
        listContentView.reload();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // pageTitle holds this start's timestamp and is reused by the end report in onStop,
        // pairing the two.
        pageTitle = String.valueOf(System.currentTimeMillis());
        StatsReporter.reportDu("发现",pageTitle,"start", "tab", comeSource);
    }

    @Override
    protected void restoreNavigationBar() {
        binding.homeNavigationBar.setCurrentTab(1);
    }

    @Override
    protected void onStop() {
        StatsReporter.reportDu("发现",pageTitle,"end", "tab", comeSource);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(binding.searchBtn)) {
            // Opens search with "发现" as its come source, the same label this tab uses in its
            // duration reports.
            Navigator.openSearch(SimpleDiscoryActivity.this, "发现", 0);
        }
    }

    @Override
    public void onBackPressed() {
        Navigator.openHome(this);
    }
}
