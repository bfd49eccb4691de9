/*
 * Shows the item list of one collection, with a title bar that gains a share button once data
 * loads. The ID, name and come_source come from the intent; CollectionDetailListView acts as the
 * list presenter. Its load callback adds the share icon, replaces the title with the name from
 * presenter.doLoad(), and shows the server message as the empty tip when the reply is not ok.
 * Sharing builds its info from that same head item, and onStart and onStop report a paired
 * duration keyed by a timestamp.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.share.ShareManager;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.constant.ApiUrls;
import com.netease.pineapple.vcr.databinding.VcrCollectionDetailActivityBinding;
import com.netease.pineapple.vcr.detail.CollectionDetailListView;
import com.netease.pineapple.vcr.list.CollectionDetailList;
import com.netease.pineapple.vcr.entity.CollectionDetailListBean;
import com.netease.pineapple.vcr.view.SharePopWindow;

public class CollectionDetailActivity extends ShareActivity {
    private VcrCollectionDetailActivityBinding binding;
    private AbstractListContentView listView;
    private CollectionDetailListView presenter;
    private String comeSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent there is no collection ID, so the screen closes before the layout is
        // inflated; the return stops the rest of onCreate.
        if (getIntent() == null) {
            finish();
            return;
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("come_source"))){
            comeSource = getIntent().getStringExtra("come_source");
        }
        final String collectionId = getIntent().getStringExtra("BANNER_ID");
        String collectionTitle = getIntent().getStringExtra("BANNER_NAME");
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_collection_detail_activity);
        // The title from the extra shows until the first load replaces it with the head item's
        // name.
        binding.titleBar.setTitle(collectionTitle);
        listView = binding.listContainer.listContentView;
        presenter = new CollectionDetailListView(this, collectionId, new CollectionDetailList.CollectionDetailCallback() {
            @Override
            public void onLoaded(CollectionDetailListBean parser) {
                // The share icon is set only inside the load callback, so the share button appears
                // only after data arrives.
                binding.titleBar.setRightIcon(R.drawable.vcr_ic_share_gray, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showShareDialog();
                    }
                });
                // doLoad can return null here; the title then keeps the name from the intent.
                CollectionDetailListBean.CollectionDetailHeadItemBean bannerInfo = presenter.doLoad();
                if(bannerInfo != null){
                    binding.titleBar.setTitle(bannerInfo.getName());
                }
                if (!parser.isOk()) {
                    listView.getListManager().setEmptyTips(parser.message);
                }
            }
        });
        // The presenter must be set and init run before reload starts the first load.
        listView.getInitHelper().setPresenter(presenter).init();
        listView.reload();
    }

    private void showShareDialog() {
        // When no head item is available yet, the tap does nothing.
        CollectionDetailListBean.CollectionDetailHeadItemBean entity = presenter.doLoad();
        if (null != entity) {
            final SharePopWindow.ShareInfo shareInfo = new SharePopWindow.ShareInfo(
                    ShareManager.ShareKeys.buildKey("special", null),
                    ApiUrls.buildTopicListUrl(entity.getId()), null, entity.getCover(), entity.getName(), entity.getIntroduction());
            shareInfo.targetId = entity.getId();
            shareInfo.shareType = 2;
            new SharePopWindow(this, shareInfo).showAtLocation((ViewGroup) binding.getRoot(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timestamp pairs this start event with the end event sent from onStop.
        pageTitle = String.valueOf(System.currentTimeMillis());
        StatsReporter.reportDu("合集详情", pageTitle, "start", "tab", comeSource);
    }

    @Override
    protected void onStop() {
        StatsReporter.reportDu("合集详情", pageTitle, "end", "tab", comeSource);
        super.onStop();
    }
}
