/*
 * Player listener whose nested callback is passed a new Surface through onSurfaceChanged.
 */
package com.netease.cm.core.extension.videoview;

import android.view.Surface;

import com.netease.cm.core.module.player.PlayerListener;

public interface VideoSurface extends PlayerListener {

    interface SurfaceCallback {

        void onSurfaceChanged(Surface surface);
    }
}
