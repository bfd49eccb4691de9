package com.netease.cm.core.extension.videoview;

import com.netease.cm.core.module.player.PlayerListener;

/**
 * Control component that reports through its Listener.
 */
public interface VideoControl extends PlayerListener {

    interface Listener {

        /**
         * Buffered position comes first, then current position.
         */
        void onProgress(long bufferedPosition, long currentPosition);

        void onSeek(long pos, boolean fromUser);

        void onPlayingChanged(boolean playing);

        void onLoadingChanged(boolean loading);

        void onOrientationChanged(boolean portrait);
    }
}
