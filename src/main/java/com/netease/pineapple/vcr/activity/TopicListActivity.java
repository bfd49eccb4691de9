/*
 * Shows a list of codes chosen by the topic_list_type intent extra, optionally narrowed by a
 * search keyword, through a CodeListPage presenter. onCreate reads the source, wires the back
 * button and creates the presenter. loadTopicList then configures the presenter from the intent
 * and starts the first load, finishing the activity when the type is missing. Visible time is
 * reported as a start/end pair keyed by a timestamp.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.databinding.TopicListActivityBinding;
import com.netease.pineapple.vcr.detail.CodeListPage;

/**
 * 网易号列表
 */
public class TopicListActivity extends BaseFragmentActivity implements View
        .OnClickListener {
    private TopicListActivityBinding binding;
    private int listType;
    private String keyword;
    private String title;
    /**
     * Stays null unless come_source is non-empty, and that null is then passed to both stats
     * calls.
     */
    private String comeSource;
    private CodeListPage listPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_topic_list_activity);

        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("come_source"))) {
                comeSource = getIntent().getStringExtra("come_source");
            }
        }
        binding.titleBarBack.setOnClickListener(this);
        // Created before loadTopicList, which configures it.
        listPresenter = new CodeListPage(this);
        loadTopicList();
    }

    private void loadTopicList() {
        if (getIntent() == null) {
            finish();
        } else {
            // -1 marks a missing extra, so an intent without a type closes the screen before the
            // list is set up.
            listType = getIntent().getIntExtra("topic_list_type",
                    -1);
            keyword = getIntent().getStringExtra("topic_list_keyword");
            title = getIntent().getStringExtra("topic_list_title");
            if (listType == -1) {
                finish();
            } else {
                // An empty title keeps the layout's own text. Type 1 always replaces any given
                // title with a fixed heading.
                if (!TextUtils.isEmpty(title)) {
                    binding.pageTitle.setText(title);
                }
                if (listType == 1) {
                    binding.pageTitle.setText("更多相关网易号");
                }
                // Type and keyword reach the presenter before init and reload, so the very first
                // request already uses them.
                listPresenter.setListType(listType);
                if (!TextUtils.isEmpty(keyword)) {
                    listPresenter.search(keyword);
                }
                AbstractListContentView listView = binding.listContentView.listContentView;
                listView
                        .getInitHelper()
                        .setPresenter(listPresenter)
                        .init();
                listView.reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(binding.titleBarBack)) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new timestamp key for each visible session; onStop sends the end report under the same
        // key.
        pageTitle = String.valueOf(System.currentTimeMillis());
        StatsReporter.reportDu("网易号列表", pageTitle, "start", "tab", comeSource);
    }

    @Override
    protected void onStop() {
        StatsReporter.reportDu("网易号列表", pageTitle, "end", "tab", comeSource);
        super.onStop();
    }
}
