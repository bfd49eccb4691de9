/*
 * Handles bottom navigation bar taps for the pages that show it. Each handler checks the concrete
 * page type, so tapping the tab of the page already open does nothing. Every resume also schedules
 * restoreNavigationBar one second later for subclasses to fill in.
 */
package com.netease.pineapple.vcr.activity;

import android.os.Bundle;
import android.os.Handler;

import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.view.HomeNavigationBar;

/**
 * 带有导航栏的页面基类，处理导航栏的点击
 */
public class BaseMainActivity extends ShareActivity implements HomeNavigationBar.OnNavigationBarClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs restoreNavigationBar one second after every resume. It is empty here, so subclasses
        // override it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreNavigationBar();
            }
        }, 1000);
    }

    @Override
    public void onHomeSingleClick() {
        // Single and double taps act the same: only pages other than HomeActivity open home.
        if (!(BaseMainActivity.this instanceof HomeActivity)) {
            Navigator.openHome(this);
        }
    }

    @Override
    public void onHomeDoubleClick() {
        if (!(BaseMainActivity.this instanceof HomeActivity)) {
            Navigator.openHome(this);
        }
    }

    @Override
    public void onDiscoverClick() {
        // Only HomeActivity and UserCenterActivity open the subscribe page, passing their own
        // source label; other pages ignore the tap.
        if (BaseMainActivity.this instanceof HomeActivity) {
            Navigator.openSubscribe(this, "首页");
        } else if (BaseMainActivity.this instanceof UserCenterActivity) {
            Navigator.openSubscribe(this, "我的");
        }
    }

    @Override
    public void onMineClick() {
        // UserCenterActivity ignores this tap, and every other page opens the user center.
        if (!(BaseMainActivity.this instanceof UserCenterActivity)) {
            Navigator.openUserCenter(this);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Pages other than HomeActivity close without a transition animation.
        if (!(BaseMainActivity.this instanceof HomeActivity)) {
            overridePendingTransition(0, 0);
        }
    }

    protected void restoreNavigationBar() {
    }
}
