/*
 * Player listener whose nested callback receives the new fullscreen flag.
 */
package com.netease.cm.core.extension.videoview;

import com.netease.cm.core.module.player.PlayerListener;

public interface FullscreenControl extends PlayerListener {

    interface FullscreenCallback{
        void onFullscreenChanged(boolean fullscreen);
    }
}
