package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.databinding.MineEditNameActivityBinding;

/**
 * Edits the user's nickname: finishing keeps a non-empty name as the signed-in user's nickname
 * and returns RESULT_OK. Its layout brings its own title bar with a finish button, so it is set
 * as a view and AbstractMineEditActivity's title action isn't added.
 */
public class MineEditNameActivity extends AbstractMineEditActivity implements View.OnClickListener {
    private MineEditNameActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_mine_edit_name, null, false);
        setContentView(binding.getRoot());
        binding.titleBarBack.setOnClickListener(this);
        binding.finishButton.setOnClickListener(this);
        String nickName = UserSessionManager.getUserInfo().getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            binding.nameEdit.setText(nickName);
            binding.nameEdit.setSelection(nickName.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.titleBarBack) {
            finish();
        } else if (v == binding.finishButton) {
            onHomeDoubleClick();
        }
    }

    @Override
    public void onHomeDoubleClick() {
        String name = binding.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            binding.editNameTip.setText("昵称不能为空");
            binding.editNameTip.setVisibility(View.VISIBLE);
            return;
        }
        UserSessionManager.getUserInfo().setNickName(name, true, this);
        setResult(RESULT_OK);
        finish();
    }
}
