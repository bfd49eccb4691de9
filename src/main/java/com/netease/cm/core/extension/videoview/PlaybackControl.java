/*
 * Player listener whose nested callback receives separate play and pause notifications.
 */
package com.netease.cm.core.extension.videoview;

import com.netease.cm.core.module.player.PlayerListener;

public interface PlaybackControl extends PlayerListener {

    interface PlaybackCallback {

        void onPlay();

        void onPause();
    }
}
