/*
 * Shows the user centre tab. It displays the avatar and nickname when logged in, or a login prompt
 * otherwise, plus entries for settings, subscriptions, favourites, watch history and, when the
 * server config enables it, a free-data page. refreshUserInfo repaints the login-dependent parts.
 * It runs in onCreate, on every onResume, and when an IntHolder event with value 1 or 2 arrives
 * over EventBus; the activity registers for events in onCreate and unregisters in onDestroy.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.databinding.ActivityUserCenterBinding;
import com.netease.pineapple.vcr.holder.IntHolder;
import com.netease.pineapple.vcr.servicecfg.ServerConfigHolder;

import de.greenrobot.event.EventBus;

public class UserCenterActivity extends BaseMainActivity implements View
        .OnClickListener {
    private ActivityUserCenterBinding binding;
    private UserSessionManager.UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_center);
        binding.homeNavigationBar.setOnBarClickListener(this);
        // This screen is tab 2 of the home navigation bar. restoreNavigationBar selects it again.
        binding.homeNavigationBar.setCurrentTab(2);
        binding.myAvatar.setOnClickListener(this);
        binding.loginTxt.setOnClickListener(this);
        refreshUserInfo();
        binding.mySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSettings(UserCenterActivity.this);
            }
        });

        binding.mySubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMySubscribe(UserCenterActivity.this);
            }
        });

        binding.myLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMyFavorite(UserCenterActivity.this);
            }
        });
        binding.myWatchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openWatchHistory(UserCenterActivity.this,
                        "我的");
            }
        });

        // The entry is shown or hidden once, here, from the server config; this screen does not
        // check it again later.
        if (ServerConfigHolder.getInstance().isFreeBandwidthEnabled()) {
            binding.myFreeWatchVideo.setVisibility(View.VISIBLE);
        } else {
            binding.myFreeWatchVideo.setVisibility(View.GONE);
        }
        binding.myFreeWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到免流订购页面
                if (!TextUtils.isEmpty(ServerConfigHolder.getInstance().getFreeBandwidthValue())) {
                    Navigator.openWebPage(UserCenterActivity.this,
                            ServerConfigHolder.getInstance().getFreeBandwidthValue(),
                            getString(R.string.free_data_watch_video), 0);
                }

            }
        });

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(IntHolder event) {
        if (event == null) {
            return;
        }
        // Any other event value is ignored.
        if (event.value == 2 || event.value == 1) {
            refreshUserInfo();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == binding.myAvatar) {
            // The avatar opens the login chooser only for a logged-out user, while the login text
            // always opens it. Both pass request code 4096 and the source "我的".
            if (!UserSessionManager.isLoggedIn()) {
                Navigator.openChooseLoginMethod(this, 4096,
                        "我的");
            }
            return;
        }
        if (v == binding.loginTxt) {
            Navigator.openChooseLoginMethod(this, 4096,
                    "我的");
            return;
        }
    }

    /**
     * 刷新界面用户的信息
     */
    private void refreshUserInfo() {
        // Logged-in users get their avatar, or the default round image when the avatar value is
        // empty, and their nickname. Only the matching one of the two layouts stays visible.
        if (UserSessionManager.isLoggedIn()) {
            userInfo = UserSessionManager.getUserInfo();
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageDisplayUtil.loadAvatar(binding.myAvatar,
                        userInfo.getAvatar(), ScreenSizeConfig
                                .maxTextWidth);
            } else {
                ImageDisplayUtil.loadResource(binding.myAvatar,
                        R.drawable.vcr_avatar_default_mini_circle);
            }
            binding.logedInLayout.setVisibility(View.VISIBLE);
            binding.logedOutLayout.setVisibility(View.GONE);
            binding.nickNameText.setText(userInfo.getNickName());
        } else {
            binding.logedInLayout.setVisibility(View.GONE);
            binding.logedOutLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
        // Session key shared by the start report here and the end report in onStop. A resume
        // without a stop in between keeps the open session.
        if (pageTitle == null) {
            pageTitle = String.valueOf(System.currentTimeMillis());
            StatsReporter.reportDu("我的", pageTitle,
                    "start", "tab", "");
        }
    }

    @Override
    protected void restoreNavigationBar() {
        binding.homeNavigationBar.setCurrentTab(2);
    }

    @Override
    protected void onStop() {
        StatsReporter.reportDu("我的", pageTitle,
                "end", "tab", "");
        // Cleared so that the next onResume opens a new session with a new key.
        pageTitle = null;
        super.onStop();
    }

}
