package com.netease.cm.core.extension.videoview;

import com.netease.cm.core.module.player.PlayerListener;

/**
 * Control component that reports through its Listener.
 */
public interface VideoControl extends PlayerListener {

    interface Listener {

        /**
         * The position the drag started from comes first, then the position it ends at.
         */
        void onSeekEnd(long startPosition, long targetPosition);

        void onSeek(long pos, boolean fromUser);

        void onVisibilityChanged(boolean visible);

        void onPlayingChanged(boolean playing);

        void onOrientationChanged(boolean fullscreen);
    }
}
