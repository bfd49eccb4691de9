package com.netease.pineapple.vcr.activity;

import android.os.Bundle;

import com.netease.pineapple.activity.CommonListActivity;
import com.netease.pineapple.vcr.detail.SubscribedListPage;

/**
 * 我订阅的: the NetEase codes the user subscribed to, paged by SubscribedListPage.
 */
public class MySubscribeActivity extends CommonListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Builder(this).setHelperConfig(new SubscribedListPage(this)).apply();
        titleBar.setTitleText("我订阅的");
    }
}
