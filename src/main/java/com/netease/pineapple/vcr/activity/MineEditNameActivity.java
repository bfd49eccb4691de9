package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.databinding.MineEditNameActivityBinding;
import com.netease.pineapple.vcr.entity.BaseResultBean;
import com.netease.pineapple.vcr.entity.requestparam.EditMyInfoParam;

/**
 * Edits the user's nickname: finishing sends a non-empty name to the server (editMyInfo); once it
 * is taken, it is kept as the signed-in user's nickname and RESULT_OK returns, otherwise the tip
 * shows why. Its layout brings its own title bar with a finish button, so it is set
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
            submit();
        }
    }

    @Override
    public void submit() {
        final String name = binding.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            binding.editNameTip.setText("昵称不能为空");
            binding.editNameTip.setVisibility(View.VISIBLE);
            return;
        }
        EditMyInfoParam param = new EditMyInfoParam();
        param.nick = name;
        BoluoApi.editMyInfo(param, new JsonResponseHandler() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                UserSessionManager.getUserInfo().setNickName(name, true, MineEditNameActivity.this);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String url, int statusCode, Throwable exception, String message) {
                BaseResultBean result = JsonUtils.fromJson2(message, BaseResultBean.class);
                binding.editNameTip.setText(result != null && !TextUtils.isEmpty(result.getMessage())
                        ? result.getMessage() : "网络连接错误");
                binding.editNameTip.setVisibility(View.VISIBLE);
            }
        });
    }
}
