/*
 * Shows a screen saying a live room can't be entered, filling its tip text and background image
 * from the launching intent's extras. It closes when the back button is tapped. The base
 * activity's hooks do the setup: initWindow sets the layout, initView binds the three views, and
 * initData reads the extras. initData writes into the bound views, so initView must have run
 * before it.
 */
package com.netease.mint.platform.mvp.baselivefragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.utils.StringUtils;

public class EnterRoomConflictActivity extends BaseFragmentActivity {

    private CustomDraweeView backgroundView;

    private TextView tipsView;

    private TextView backButton;

    @Override
    protected void initWindow() {
        setContentView(R.layout.mint_layout_live_room_cant_enter);
    }

    @Override
    protected void initView() {
        tipsView = findViewById(R.id.mint_cant_enter_tips);
        backButton = findViewById(R.id.mint_cant_enter_back);
        backgroundView = findViewById(R.id.mint_cant_enter_background);
    }

    private Intent intent;

    private String conflictTips;

    private String avatarBg;

    @Override
    protected void initData() {
        intent = getIntent();
        if (intent != null) {
            conflictTips = intent.getStringExtra("conflict_tips");
            avatarBg = intent.getStringExtra("avatar_bg");
        }
        // A blank or missing extra skips the update, so the view keeps whatever the layout gave
        // it. A null intent leaves both extras null and changes nothing.
        if (StringUtils.isNotBlank(conflictTips)) {
            tipsView.setText(conflictTips);
        }
        if (StringUtils.isNotBlank(avatarBg)) {
            backgroundView.load(avatarBg);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click. Only a tap on the back button then finishes
        // this screen.
        super.onClick(v);
        if (v == backButton) {
            finish();
        }
    }
}
