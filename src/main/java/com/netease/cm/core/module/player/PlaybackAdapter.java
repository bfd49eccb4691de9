/*
 * Implements every PlaybackCallback method as a no-op, so a subclass overrides only the callbacks
 * it needs.
 */
package com.netease.cm.core.module.player;

import com.netease.cm.core.failure.PlayerFailure;

public class PlaybackAdapter implements Player.PlaybackController.PlaybackCallback {

    @Override
    public void onState(int state) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError(PlayerFailure ex) {

    }

    @Override
    public void onProgress(long position) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {

    }
}
