/*
 * Shows the user's watch history through a VideoHistoryPage presenter and lets the user clear it.
 * An adapter observer keeps the empty tips and the clear button in step with the item count. The
 * clear button asks for confirmation before calling BoluoApi, and the local list is emptied only
 * after the server reports success.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.util.TwoButtonDialog;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.databinding.WatchHistoryActivityBinding;
import com.netease.pineapple.vcr.detail.VideoHistoryPage;

/**
 * 观看记录列表
 */
public class WatchHistoryActivity extends BaseFragmentActivity implements View
        .OnClickListener {
    private WatchHistoryActivityBinding binding;
    private VideoHistoryPage historyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_watch_history_activity);

        binding.titleClearBtn.setOnClickListener(this);
        historyPresenter = new VideoHistoryPage(this);
        binding.titleBarBack.setOnClickListener(this);
        // Sets the text the presenter shows when the list loads with no items.
        historyPresenter.setEmptyTips("暂无观看历史");
        AbstractListContentView listView = binding.listContentView
                .listContentView;
        listView
                .getInitHelper()
                .setPresenter(historyPresenter)
                .init();
        listView.reload();

        // Runs on each full data change reported by the list's adapter, including the one caused
        // by clearItems.
        listView.registerAdapterDataObserver(new RecyclerView
                .AdapterDataObserver() {
            @Override
            public void onChanged() {
                //BaseAdapter的adapter个数为1时，相当于没有adapter
                if (historyPresenter.getAdapter()
                        .getItemCount() <= 1) {
                    binding.listContentView.loadTips
                            .setEmptyTipsText("暂无观看历史");
                    binding.listContentView.loadTips
                            .setTips(2);
                    binding.titleClearBtn.setVisibility
                            (View
                                    .INVISIBLE);
                } else {
                    binding.titleClearBtn.setVisibility
                            (View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.equals(binding.titleClearBtn)) {
            confirmClearHistory();
            return;
        }

        if (v.equals(binding.titleBarBack)) {
            finish();
        }


    }

    private void confirmClearHistory() {
        // Nothing is sent until the user picks 是; 否 closes the dialog with no action.
        TwoButtonDialog.show2(this, "确认清空全部？", "是", "否", new
                TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        BoluoApi.clearWatchHistory(new JsonResponseHandler() {
                            @Override
                            public void onSuccess(String method, int code, String data) {
                                // Items are removed locally only after the server call succeeds;
                                // on error the list stays as it was.
                                historyPresenter.clearItems();
                                binding
                                        .listContentView.loadTips
                                        .setTips(2);
                            }

                            @Override
                            public void onError(String method, int code, Throwable error, String
                                    msg) {
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
    }
}
