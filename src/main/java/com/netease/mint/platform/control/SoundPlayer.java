/*
 * Plays a raw audio resource once through a new MediaPlayer built from the app context, behind a
 * lazily created singleton.
 */
package com.netease.mint.platform.control;

import android.media.MediaPlayer;

import com.netease.mint.platform.callback.MintConfig;
import com.orhanobut.logger.Logger;

public class SoundPlayer {
    private SoundPlayer() {

    }

    private static class InstanceHolder {
        private static final SoundPlayer instance = new SoundPlayer();
    }

    public static final SoundPlayer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns null when MediaPlayer.create fails; otherwise the started player, which releases
     * itself on completion, so callers must not use it once playback ends.
     */
    public MediaPlayer playAac(final int resid) {
        Logger.e("playRawAac() called with: " + "rawRes = [" + resid + "]");
        MediaPlayer player = null;
        if ((player = MediaPlayer.create(MintConfig.getAppContext(), resid)) != null) {
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
        return player;
    }
}
