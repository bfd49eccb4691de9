/*
 * Shows the about screen with the app version name, adds the app environment on a second line when
 * EnvConfig reports a debug environment, and sends back, privacy-policy and rules taps through one
 * click handler.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.constant.ApiUrls;
import com.netease.pineapple.vcr.databinding.VcrAboutBinding;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {
    private VcrAboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_about);

        binding.titleBarBack.setOnClickListener(this);
        binding.privacyPolicy.setOnClickListener(this);
        binding.rules.setOnClickListener(this);
        binding.verInfo.setText(DeviceUtils.getVersionName(this));
        if (EnvConfig.isDebugEnv()) {
            // Reads back the version text that was just set, so the environment line is appended
            // below it instead of replacing it.
            String verInfo = binding.verInfo.getText().toString();
            verInfo += "\n AppEvn " + EnvConfig.getAppEnv();
            binding.verInfo.setText(verInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by identity against the binding's views; any other view does
        // nothing.
        if (v == binding.titleBarBack) {
            finish();
        } else if (v == binding.privacyPolicy) {
            // The link's own visible label is passed as the title for the opened web page.
            Navigator.openWebPage(this, ApiUrls.privacyPolicyUrl, binding.privacyPolicy.getText().toString(), 0);
        } else if (v == binding.rules) {
            Navigator.openWebPage(this, ApiUrls.rulesUrl, binding.rules.getText().toString(), 0);
        }
    }
}
