/*
 * Shows a two-column list screen whose items come from a CategoryListPage presenter, and reports
 * how long the screen stays visible. onCreate reads the optional come_source extra, wires the
 * presenter into the list view and starts the first load. onStart and onStop then send a matching
 * start/end pair to StatsReporter tagged with that source.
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
import com.netease.pineapple.vcr.databinding.TopicCategoryActivityBinding;
import com.netease.pineapple.vcr.detail.CategoryListPage;

/**
 * 分类列表类型
 */
public class TopicCategroyActivity extends ShareActivity implements View
        .OnClickListener {
    private TopicCategoryActivityBinding binding;
    private AbstractListContentView listView;
    /**
     * Starts as an empty string, so the stats calls get "" rather than null when the intent has no
     * come_source or an empty one.
     */
    private String comeSource = "";
    private CategoryListPage categoryPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_topic_category_activity);

        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("come_source"))) {
                comeSource = getIntent().getStringExtra("come_source");
            }
        }
        listView = binding.listContentView.listContentView;
        categoryPresenter = new CategoryListPage(this);
        // The presenter must be set before init, and reload runs only after init. A span count of
        // 2 lays the items out in two columns.
        listView.getInitHelper()
                .setPresenter(categoryPresenter)
                .setSpanCount(2)
                .init();
        listView.reload();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start gets a fresh timestamp as the session key. onStop sends "end" with the same
        // value, so every start/end pair shares one key.
        pageTitle = String.valueOf(System.currentTimeMillis());
        StatsReporter.reportDu("分类列表", pageTitle, "start", "tab", comeSource);
    }

    @Override
    protected void onStop() {
        StatsReporter.reportDu("分类列表", pageTitle, "end", "tab", comeSource);
        super.onStop();
    }

}
