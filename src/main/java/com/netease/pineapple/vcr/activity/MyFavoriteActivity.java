/*
 * Sets up the shared video list screen with a FavoriteListPage as its helper config, then titles
 * it; titleBar comes from the base activity.
 */
package com.netease.pineapple.vcr.activity;

import android.os.Bundle;

import com.netease.pineapple.activity.VideoCommonListShareActivity;
import com.netease.pineapple.vcr.detail.FavoriteListPage;

/**
 * 我喜欢的: the videos the user favoured, paged by FavoriteListPage.
 */
public class MyFavoriteActivity extends VideoCommonListShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Builder(this).setHelperConfig(new FavoriteListPage(this)).apply();
        titleBar.setTitleText("我喜欢的");
    }
}
