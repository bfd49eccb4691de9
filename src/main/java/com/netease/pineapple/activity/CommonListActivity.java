/*
 * Base for screens that show a title bar over a list. A subclass creates a Builder with itself,
 * sets the options it needs and calls apply. apply inflates the layout and binds the title bar and
 * list content view by id. It then gives the list its presenter, sets pull-to-refresh, optionally
 * starts the first load, and styles the title and background.
 */
package com.netease.pineapple.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.ActivityTitleBar;

/**
 * 通用列表Activity
 *
 */

public class CommonListActivity extends ShareActivity {

    //标题
    protected com.netease.pineapple.view.ActivityTitleBar titleBar;

    //采用基类，便于自定义
    protected AbstractListContentView listContentView;

    /**
     * Fields hold the defaults unless changed: auto-load on, swipe refresh on, transparent
     * background, back button visible, and the standard layout and view ids.
     */
    public static class Builder {
        boolean autoLoad = true;//默认自动加载一次
        boolean swipeEnabled = true;//默认可以进行刷新
        int backgroundColor = Color.TRANSPARENT;
        boolean backVisible = true;
        int layoutRes = R.layout.activity_common_list;
        int titleBarId = R.id.title_bar;
        int listContentId = R.id.list_content_view;
        ListPresenter helperConfig;
        RecyclerView.ItemDecoration itemDecoration;
        CommonListActivity activity;
        String title;

        public Builder(CommonListActivity activity) {
            this.activity = activity;
        }

        public void apply() {
            // The content view must be set before the findViewById calls below; otherwise they
            // return null.
            activity.setContentView(layoutRes);
            activity.titleBar = (ActivityTitleBar) activity.findViewById(titleBarId);
            activity.listContentView = (AbstractListContentView) activity.findViewById(listContentId);
            // The presenter must be in place before init, and init must finish before any reload
            // below.
            activity.listContentView.getInitHelper().setPresenter(helperConfig).init();
            // A list content view without a swipe-refresh view simply skips the swipe setting.
            if (activity.listContentView.getSwipeRefreshListView() != null) {
                activity.listContentView.getSwipeRefreshListView().setEnabled(swipeEnabled);
            }
            // With autoLoad left at its default of true, the first page is requested as soon as
            // apply runs.
            if (autoLoad) {
                activity.listContentView.reload();
            }
            // The title bar is optional in the layout; without it the title and back button
            // settings are skipped.
            if (activity.titleBar != null) {
                activity.titleBar.setTitleText(title);
                if (backVisible) {
                    activity.titleBar.getBackView().setVisibility(View.VISIBLE);
                } else {
                    activity.titleBar.getBackView().setVisibility(View.GONE);
                }
            }
            activity.listContentView.setBackgroundColor(backgroundColor);
            if (itemDecoration != null) {
                activity.listContentView.getSwipeRefreshListView().getRecyclerView().addItemDecoration(itemDecoration);
            }
        }

        public Builder setSwipeEnabled(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setAutoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
            return this;
        }

        public Builder setHelperConfig(ListPresenter helperConfig) {
            this.helperConfig = helperConfig;
            return this;
        }
    }
}
