/*
 * Shows the signed-in user's nickname and avatar and opens editors for them. The avatar row starts
 * EditorImageListActivity set up to crop with MineAvatarCropActivity (request 2), and the nickname
 * row starts MineEditNameActivity (request 1). No result is read back here. Instead, onResume
 * re-reads the user info from UserSessionManager, which also runs when an editor returns, so the
 * edits appear on screen.
 */
package com.netease.pineapple.vcr.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.databinding.PersonalSettingBinding;

public class PersonalSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private UserSessionManager.UserInfo userInfo;
    private PersonalSettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_personal_setting);
        binding.titleBarBack.setOnClickListener(this);
        binding.avatarLayout.setOnClickListener(this);
        binding.nickNameLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == binding.titleBarBack) {
            finish();
        } else if (view == binding.avatarLayout) {
            startAvatarEdit();
        }else if(view==binding.nickNameLayout){
            startNameEdit();
        }
    }

    private void startAvatarEdit() {
        Intent intent = new Intent();
        intent.setClass(this, EditorImageListActivity.class);
        intent.putExtra("is_directed_capture", false);
        // The crop screen is passed by class name as a string extra, not as a class object.
        intent.putExtra("edit_cover_crop_activity", MineAvatarCropActivity.class
                .getName());
        intent.putExtra("extra_serializable_data", Boolean.TRUE);
        startActivityForResult(intent, 2);
    }

    protected void startNameEdit() {
        // The activity's own launch intent is retargeted and reused, so all its extras are
        // forwarded to the name editor.
        Intent intent = getIntent();
        intent.setClass(this, MineEditNameActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        userInfo = UserSessionManager.getUserInfo();
        // With no signed-in user, the nickname is blanked and the default avatar drawable is
        // shown.
        if (userInfo != null) {
            binding.nickNameText.setText(userInfo.getNickName());
            ImageDisplayUtil.loadAvatar(binding.avatarImg, userInfo.getAvatar(), ScreenSizeConfig.maxTextHeight);
        } else {
            binding.nickNameText.setText("");
            ImageDisplayUtil.loadResource(binding.avatarImg,
                    R.drawable.vcr_avatar_default_mini_circle);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
