package com.netease.pineapple.activity;

/**
 * 加入分享的VideoCommonList Activity
 *
 */

public abstract class VideoCommonListShareActivity extends CommonListActivity {
}
