/*
 * Lets the user pick topics after choosing a sex. The choosed_sex value goes to the server through
 * updateGender, whose response is parsed as the topic list and shown in a three-column grid with
 * the first two topics preselected. ColdStartAdapter reports the selection count to
 * onSelectionCountChanged, which enables the next button only at three or more. Next posts the
 * selected IDs and, on success, returns choose_cold_topic=true. When the KEY_COLD_START preference
 * is already true, the list isn't loaded and home opens instead.
 */
package com.netease.pineapple.vcr.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.common.view.TipsView;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.ColdStartAdapter;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.databinding.ColdStartActivityBinding;
import com.netease.pineapple.vcr.entity.BaseResultBean;
import com.netease.pineapple.vcr.entity.ColdStartListBean;
import com.netease.pineapple.vcr.entity.requestparam.AddTopicParam;

import java.util.ArrayList;

public class ColdStartActivity extends BaseFragmentActivity implements View.OnClickListener, ColdStartAdapter.SelectionListener {
    private ColdStartActivityBinding binding;
    private ColdStartAdapter topicAdapter;
    /**
     * -1 remains when no choosed_sex extra is present, and it is still sent to updateGender.
     */
    private int chosenSex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cold_start);
        topicAdapter = new ColdStartAdapter(this, new ArrayList<>());
        // Starts the button disabled and showing (2/3) before any topics load, matching the two
        // topics preselected later.
        onSelectionCountChanged(2);
        binding.coldStartList.setLayoutManager(new GridLayoutManager(this, 3));
        binding.coldStartList.setAdapter(topicAdapter);
        binding.coldStartList.setNestedScrollingEnabled(false);
        binding.backBtn.setOnClickListener(this);
        binding.nextBtn.setOnClickListener(this);
        topicAdapter.setListener(this);

        // When offline, the reload tip is shown, but loadTopics below still runs once.
        if (!NetworkUtils.isConnected(this)) {
            binding.loadView.setVisibility(View.VISIBLE);
            binding.loadView.setTips(1);
            // This listener only redoes the load; a failed load in loadTopics installs its own
            // listener in onError.
            binding.loadView.setOnReloadListener(new TipsView.ReloadListener() {
                @Override
                public void onReload() {
                    binding.loadView.setTips(0);
                    loadTopics();
                }
            });
        }

        if (getIntent()!=null){
            chosenSex = getIntent().getIntExtra("choosed_sex", -1);
        }
        // The preference decides between loading topics and going straight home.
        if(!PrefsManager.getInstance().getBoolean(PrefsManager.KEY_COLD_START, false)){
            loadTopics();
        }else {
            Navigator.openHome(this);
        }
    }

    private void loadTopics(){
        binding.loadView.setTips(0);
        // The gender update also serves as the topic request: its raw response is parsed as
        // ColdStartListBean below.
        BoluoApi.updateGender(chosenSex, new HttpCallback() {
            @Override
            public void onResponse(String url, int statusCode, String rawResponse) {
                ColdStartListBean coldParser = JsonUtils.fromJson2(rawResponse, ColdStartListBean.class);
                if(coldParser != null && coldParser.data!=null){
                    binding.loadView.setVisibility(View.GONE);
                    // With fewer than three topics nothing is handed to the adapter, so the grid
                    // stays empty while the load view is already hidden.
                    if(coldParser.data.topicList!=null && coldParser.data.topicList.size()>=3){
                        // 默认选中前两个话题
                        coldParser.data.topicList.get(0).isSelected = true;
                        coldParser.data.topicList.get(1).isSelected= true;
                        // Reports 2 to match the two preselections made just above.
                        onSelectionCountChanged(2);
                        topicAdapter.setTopics(coldParser.data.topicList);
                        topicAdapter.notifyDataSetChanged();
                    }
                }else {
                    // A null parse or missing data shows the reload state, but unlike onError it
                    // sets no new reload listener.
                    binding.loadView.setVisibility(View.VISIBLE);
                    binding.loadView.setTips(1);
                }
            }

            @Override
            public void onError(String url, int statusCode, Throwable throwable, String rawResponse) {
                binding.loadView.setVisibility(View.VISIBLE);
                binding.loadView.setTips(1);
                binding.loadView.setOnReloadListener(new TipsView.ReloadListener() {
                    @Override
                    public void onReload() {
                        loadTopics();
                    }
                });
            }
        });

    }

    /**
     * Posts the selected topic IDs with source "1". Only onResponse finishes with
     * choose_cold_topic=true; onError keeps the user here with a toast.
     */
    private void sendSelectedTopics() {
        binding.loadView.setTips(0);
        AddTopicParam param = new AddTopicParam();
        param.source = "1";
        param.topicIds = topicAdapter.getSelectedIds();
        BoluoApi.postJson(param, new HttpCallback() {
            @Override
            public void onResponse(String url, int statusCode, String rawResponse) {
                Intent intent = new Intent();
                intent.putExtra("choose_cold_topic", true);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String url, int statusCode, Throwable throwable, String rawResponse) {
                binding.loadView.setVisibility(View.GONE);
                // A server message from the error body is preferred; parse failures are swallowed,
                // and an empty body or missing message falls back to the generic network error
                // toast.
                if (!TextUtils.isEmpty(rawResponse)) {
                    BaseResultBean result = null;
                    try {
                        result = JsonUtils.fromJson2(rawResponse, BaseResultBean.class);
                    } catch (Exception e) {}
                    if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                        ToastUtils.makeText(ColdStartActivity.this, result.getMessage(), 0).show();
                    } else {
                        ToastUtils.makeText(ColdStartActivity.this, "网络连接错误", 0).show();
                    }
                } else {
                    ToastUtils.makeText(ColdStartActivity.this, "网络连接错误", 0).show();
                }
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(binding.nextBtn)){
            // Offline taps only show a toast, and no request is sent.
            if(NetworkUtils.isConnected(this)){
                sendSelectedTopics();
            }else {
                ToastUtils.makeText(this, "网络连接错误", 0).show();
            }
        }else if(v.equals(binding.backBtn)){
            finish();
        }
    }

    @Override
    public void onSelectionCountChanged(int count) {
        // For example, count 1 gives a disabled button reading (1/3) in dark text; count 3 enables
        // it with white text and the start label.
        if (count >= 3) {
            binding.nextBtn.setEnabled(true);
            binding.nextBtn.setTextColor(0xffffffff);
            binding.nextBtn.setText("开始使用");
        } else {
            binding.nextBtn.setEnabled(false);
            binding.nextBtn.setText(String.format("再多关注几个网易号(%d/3)", count));
            binding.nextBtn.setTextColor(0xff222222);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageTitle = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
