/*
 * Shows the list of all collections and reports page-duration statistics for it. onCreate binds
 * the layout, keeps the optional come_source extra, attaches a CollectionListView as the list's
 * presenter and reloads the list. onStart and onStop send paired start and end reports that share
 * one id and carry that source.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.databinding.VcrAllCollectionsActivityBinding;
import com.netease.pineapple.vcr.detail.CollectionListView;

/**
 * 全部合集入口
 */

public class AllCollectionsActivity extends ShareActivity implements View.OnClickListener {
    private VcrAllCollectionsActivityBinding binding;
    private AbstractListContentView listView;
    private CollectionListView collectionsHelper;
    private String comeSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.vcr_all_collections_activity);
        // Only a non-empty extra is kept; otherwise comeSource stays null and null is what the
        // reports receive.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("come_source"))) {
            comeSource = getIntent().getStringExtra("come_source");
        }
        listView = binding.listContent.listContentView;
        collectionsHelper = new CollectionListView(this);
        // The helper is attached as the presenter and init is run before reload is called to fill
        // the list.
        listView.getInitHelper().setPresenter(collectionsHelper).init();
        listView.reload();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        // A fresh value on each start, so each "start" report and the "end" report in the
        // following onStop carry the same id.
        pageTitle = String.valueOf(System.currentTimeMillis());
        // pageTitle is an inherited field reused here as the visit id, and it is set before this
        // report reads it.
        StatsReporter.reportDu("合集列表", pageTitle, "start", "tab", comeSource);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Reuses the id set in the matching onStart.
        StatsReporter.reportDu("合集列表", pageTitle, "end", "tab", comeSource);
        super.onStop();
    }
}
