/*
 * Shows the settings screen, whose entries open personal settings (or the login chooser when
 * logged out), the about page, the feedback web page and, in debug environments only, a debug
 * settings screen. The auto-play switch reads and writes PrefsManager directly. The logout entry
 * is shown only while UserSessionManager reports a logged-in user. Its visibility is set in
 * onCreate and again whenever an IntHolder event with value 1 arrives over EventBus, while value 2
 * closes the screen.
 */
package com.netease.pineapple.vcr.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.util.TwoButtonDialog;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.constant.ApiUrls;
import com.netease.pineapple.vcr.databinding.SettingBinding;
import com.netease.pineapple.vcr.holder.IntHolder;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private SettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_setting);
        binding.titleBarBack.setOnClickListener(this);
        binding.mySettingLayout.setOnClickListener(this);
        binding.aboutLayout.setOnClickListener(this);
        binding.feedbackLayout.setOnClickListener(this);
        binding.logOutText.setOnClickListener(this);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not write the preference back.
        binding.autoPlayCheck.setChecked(PrefsManager.isAutoPlayNext());
        binding.autoPlayCheck.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsManager.setAutoPlayNext(isChecked);
            }
        });
        // Outside debug environments the entry is hidden and its click listener removed, so
        // onClick never sees it.
        if (EnvConfig.isDebugEnv()) {
            binding.debugSettingLayout.setVisibility(View.VISIBLE);
            binding.debugSettingLayout.setOnClickListener(this);
        } else {
            binding.debugSettingLayout.setVisibility(View.GONE);
            binding.debugSettingLayout.setOnClickListener(null);
        }
        updateLogoutVisibility();
        // Registered after the views are bound, because events call updateLogoutVisibility, which
        // touches the binding. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.titleBarBack) {
            finish();
        } else if (v == binding.mySettingLayout) {
            if (UserSessionManager.isLoggedIn()) {
                Navigator.openPersonalSetting(this);
            } else {
                // 4096 is the request code that onActivityResult handles itself.
                Navigator.openChooseLoginMethod(this, 4096, "设置");
            }
        } else if (v == binding.aboutLayout) {
            Navigator.openAbout(this);
        } else if (v == binding.feedbackLayout) {
            // 4099 is not handled in onActivityResult, so its result goes to the base class.
            Navigator.openWebPage(this, ApiUrls.FEEDBACK_URL, "意见反馈", 4099);
        } else if (v == binding.logOutText) {
            // Confirming only clears the user info; in this class the logout entry's visibility
            // changes only in onCreate and onEvent.
            TwoButtonDialog.show2(this, "您确定要退出吗?", "确定", "取消", new TwoButtonDialog
                    .DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    UserSessionManager.clearUserInfo();
                }

                @Override
                public void onNegativeClick() {

                }
            });
        }else if (v.equals(binding.debugSettingLayout)){
            Intent intent=new Intent();
            intent.setClass(this,DebugSettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * EventBus delivers IntHolder posts here; a null event or any value other than 1 or 2 is
     * ignored.
     */
    public void onEvent(IntHolder data) {
        if (data != null) {
            if (data.value == 1) {
                updateLogoutVisibility();
            } else if (data.value == 2) {
                finish();
            }
        }
    }

    private void updateLogoutVisibility() {
        if (UserSessionManager.isLoggedIn()) {
            binding.logOutText.setVisibility(View.VISIBLE);
        } else {
            binding.logOutText.setVisibility(View.GONE);
        }
    }

    /**
     * Results for request code 4096 are consumed here, and every other code is passed to the base
     * class.
     */
    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        if (requestCode == 4096) {
            if(result==Activity.RESULT_OK) {
                if (data != null) {
                    boolean hasLogin = data.getBooleanExtra("login", false);
                    if (hasLogin) {

                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, result, data);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
