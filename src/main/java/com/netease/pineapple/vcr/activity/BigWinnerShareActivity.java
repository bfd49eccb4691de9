/*
 * Shows a share sheet for a big-winner code. It takes the share info and an optional code from the
 * intent and closes at once when the share info is missing. Channel buttons map to share indexes
 * handed to the share manager, while cancel and the dimmed empty area close the page. It registers
 * on the default EventBus for its lifetime and closes on any ValueHolder event; it also publishes
 * itself through AppBootstrap.shareActivity while alive.
 */
package com.netease.pineapple.vcr.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.model.ValueHolder;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.bootstrap.AppBootstrap;
import com.netease.pineapple.vcr.view.SharePopWindow;

import de.greenrobot.event.EventBus;

public class BigWinnerShareActivity extends ShareActivity implements View.OnClickListener {
    private String bigWinnerCode;
    private SharePopWindow.ShareInfo shareInfo;
    private LinearLayout codeContainer;
    private TextView shareCodeView;
    private SparseArray<SharePopWindow.ShareInfo> shareInfoMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held for the live SDK, whose pages close it when they finish.
        AppBootstrap.shareActivity = this;
        // Black at alpha 51 of 255, about 20% opacity, matching the empty area's dim color set in
        // initViews.
        setStatusBarColor(Color.argb(51, 0, 0, 0));
        // Registration pairs with the unregister in onDestroy, which still runs when onCreate
        // finishes early.
        EventBus.getDefault().register(this);
        setContentView(R.layout.vcr_popwindow_share);
        initViews();
        // Views are wired before this check, so an early finish still leaves a complete layout.
        if (getIntent() == null) {
            finish();
            return;
        }
        shareInfo = (SharePopWindow.ShareInfo) getIntent().getSerializableExtra(
                "share_info_bean");
        bigWinnerCode = getIntent().getStringExtra("share_big_winner_code");

        if (shareInfo == null) {
            finish();
        } else {
            // The code row is made visible only when a non-empty code was passed in.
            if (!TextUtils.isEmpty(bigWinnerCode)) {
                codeContainer.setVisibility(View.VISIBLE);
                shareCodeView.setText(bigWinnerCode);
            }
        }
    }

    private void initViews() {
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_wechat_timeline).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
        findViewById(R.id.empty_space).setOnClickListener(this);
        findViewById(R.id.empty_space).setBackgroundColor(Color.argb(51, 0, 0, 0));
        findViewById(R.id.cancel).setOnClickListener(this);
        codeContainer = (LinearLayout) findViewById(R.id.big_winner_code_ll);
        shareCodeView = (TextView) findViewById(R.id.share_code);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the static only if it still points here, so a newer instance that replaced it is
        // left alone.
        if (AppBootstrap.shareActivity == this) {
            AppBootstrap.shareActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Any ValueHolder posted on the default bus closes the sheet, whatever it holds.
     */
    public void onEvent(ValueHolder holder) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Index mapping: timeline 0, chat 1, weibo 2, qzone 4.
        switch (view.getId()) {
            case R.id.share_wechat_timeline:
                share(0);
                break;
            case R.id.share_wechat:
                share(1);
                break;
            case R.id.share_weibo:
                share(2);
                break;
            case R.id.share_qzone:
                share(4);
                break;
            case R.id.cancel:
            case R.id.empty_space:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Uses the map entry at key 0 merged with the intent's info through makeSureTo when one
     * exists, or else the intent's info itself. shareType is then set to 4 on that object, and an
     * index of -1 shares nothing.
     */
    private void share(int index) {
        SharePopWindow.ShareInfo info = (shareInfoMap == null) ? null : shareInfoMap.get(0);
        if (info != null) {
            info.makeSureTo(shareInfo);
        } else {
            info = shareInfo;
        }
        info.shareType = 4;
        if (index != -1) {
            getShareManager().rememberAndShare(this, index, info.url, info.img, info.image,
                    info.title, info.description, info.transaction, info.targetId, info.shareType);
        }
    }
}
