/*
 * Extends the ijk media controller so the pause/play button uses portrait or landscape drawables
 * depending on orientation, and can mirror the same state on an extra image view. updatePausePlay
 * shows the pause image while playing and the play image otherwise. A configuration change reruns
 * it so the button switches to the drawable set for the new orientation.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.vcr.R;

import tv.danmaku.ijk.media.widget.MediaController;

public class VideoPlayerMediaController extends MediaController {

    private int pauseIconResource;
    private int playIconResource;

    public VideoPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerMediaController(Context context) {
        super(context);
    }

    @Override
    public void updatePausePlay() {
        // Nothing is updated until the root view, the button and the player all exist.
        if (mRoot == null || mPauseButton == null || mPlayer == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            if (BaseFragmentActivity.isPortrait(getContext())) {
                mPauseButton.setImageResource(R.drawable.video_player_mediacontroller_pause_button);
            } else {
                mPauseButton.setImageResource(R.drawable.video_player_mediacontroller_pause_button_land);
            }

            // The extra icon is optional and is only present after setPlayPauseIcons has been
            // called.
            if (pauseIconView != null) {
                pauseIconView.setImageResource(pauseIconResource);
            }

        } else {
            if (BaseFragmentActivity.isPortrait(getContext())) {
                mPauseButton.setImageResource(R.drawable.video_player_mediacontroller_play_button);
            } else {
                mPauseButton.setImageResource(R.drawable.video_player_mediacontroller_play_button_land);
            }

            if (pauseIconView != null) {
                pauseIconView.setImageResource(playIconResource);
            }
        }
    }

    private ImageView pauseIconView;

    /**
     * Stores the view and the two resource ids used by updatePausePlay; they take effect on its
     * next call.
     */
    public void setPlayPauseIcons(ImageView pauseIcon, int playRes, int pauseRes) {
        this.pauseIconView = pauseIcon;
        playIconResource = playRes;
        pauseIconResource = pauseRes;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePausePlay();
    }

}
