package com.netease.mint.platform.hqgame.widget;

import android.view.View;

import com.netease.mint.platform.R;
import com.netease.mint.platform.view.DelayedDialogFragment;

/**
 * Tells the player a revive card was used to keep them in the game; shown for a few seconds.
 */
public class ReviveTipDialog extends DelayedDialogFragment {

    @Override
    public void initView(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.mint_hq_revive_tip_dialog;
    }
}
