/*
 * Debug settings screen: onCreate shows EnvConfig's current environment index and two switches.
 * The save button writes the chosen values back into EnvConfig's fields, persists them as strings
 * through saveDebugSettings, shows a toast and closes. The other two buttons start the log export
 * through Navigator and open the system settings page for the app.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.databinding.DebugSettingActivityBinding;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Debug settings, reached from SettingActivity in the debug environment: the server environment
 * (1 test, 2 pre-release, other online), the analytics switch and the forced ad test environment,
 * kept by EnvConfig.saveDebugSettings and read back by EnvConfig.loadDebugSettings on the next
 * start; exports the log and opens the app's system settings.
 */
public class DebugSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private DebugSettingActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_debug_setting);
        // Any index other than 1 or 2 is shown as online.
        if (EnvConfig.envIndex == 1) {
            binding.debugRadio.setChecked(true);
        } else if (EnvConfig.envIndex == 2) {
            binding.prePubRadio.setChecked(true);
        } else {
            binding.onlineRadio.setChecked(true);
        }
        binding.yinheToggle.setChecked(EnvConfig.yinheLogEnabled);
        binding.adForceTestEnvToggle.setChecked(EnvConfig.adForceDebug);
        binding.saveView.setOnClickListener(this);
        binding.exportLogButton.setOnClickListener(this);
        binding.goAppSettingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.saveView) {
            // Online is stored as 0, so an earlier other value becomes 0 once saved: the debug
            // radio gives 1, the pre-release radio 2, anything else 0.
            EnvConfig.envIndex = binding.debugRadio.isChecked() ? 1 : binding.prePubRadio.isChecked() ? 2 : 0;
            EnvConfig.yinheLogEnabled = binding.yinheToggle.isChecked();
            EnvConfig.adForceDebug = binding.adForceTestEnvToggle.isChecked();
            Map<String, String> values = new HashMap<>();
            // The environment index goes under the key isOnline; each value is saved as its string
            // form, such as "2" or "true".
            values.put("isOnline", String.valueOf(EnvConfig.envIndex));
            values.put("yinheLogTogger", String.valueOf(EnvConfig.yinheLogEnabled));
            values.put("ad_force_debug_env", String.valueOf(EnvConfig.adForceDebug));
            EnvConfig.saveDebugSettings(values);
            // ToastUtils cancels a toast still showing and builds this one on the application
            // context, so it stays up after finish closes the screen.
            ToastUtils.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
            finish();
        } else if (v == binding.exportLogButton) {
            Navigator.startBackgroundServiceDefault(this);
        } else if (v == binding.goAppSettingButton) {
            DeviceUtils.openAppSettings(this);
        }
    }
}
