/*
 * Extends an ijk media controller so that it appears only after setAllowShow(true). It also picks
 * play or pause icons that differ between portrait and landscape. The icons are set in
 * updatePausePlay, which also runs on every configuration change.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.vcr.R;

import tv.danmaku.ijk.media.widget.MediaController;

public class CommonMediaController extends MediaController {

    /**
     * Defaults to false, so both show overloads do nothing until this is enabled.
     */
    private boolean allowShow = false;

    public CommonMediaController(Context context) {
        super(context);
    }

    public CommonMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowShow(boolean allowShow) {
        this.allowShow = allowShow;
    }

    @Override
    public void show(int timeout) {
        if (allowShow) {
            // The caller's timeout is discarded, and 0 is passed to the base show in both
            // overloads.
            super.show(0);
        }
    }

    @Override
    public void show() {
        if (allowShow) {
            super.show(0);
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void updatePausePlay() {
        // The fields inherited from the base controller may still be unset; in that case the icon
        // is left unchanged.
        if (mRoot == null || mPauseButton == null || mPlayer == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            if (BaseFragmentActivity.isPortrait(getContext())) {
                mPauseButton.setImageResource(R.drawable.video_player_mediacontroller_pause_button);
            } else {
                mPauseButton.setImageResource(R.drawable.video_player_mediacontroller_pause_button_land);
            }
        } else {
            if (BaseFragmentActivity.isPortrait(getContext())) {
                mPauseButton.setImageResource(R.drawable.video_player_mediacontroller_play_button);
            } else {
                mPauseButton.setImageResource(R.drawable.video_player_mediacontroller_play_button_land);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes which icon set applies, so the current icon is redrawn for the new
        // orientation.
        updatePausePlay();
    }
}
