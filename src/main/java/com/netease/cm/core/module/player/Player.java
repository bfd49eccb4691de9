/*
 * Player contract in which prepare, start, seekTo, setSurface and setPlaying return the player for
 * chaining, while stop and release return nothing. getController exposes status queries, the data
 * source and callback registration. PlaybackCallback reports state codes, completion, progress
 * positions, video size with rotation and pixel ratio, and failures.
 */
package com.netease.cm.core.module.player;

import android.view.Surface;

import com.netease.cm.core.failure.PlayerFailure;

public interface Player {

    Player start();

    Player seekTo(long position);

    Player setSurface(Surface surface);

    Player prepare(PlaybackState dataSource);

    Player setPlaying(boolean playing);

    void stop();

    void release();

    PlaybackController getController();

    interface PlaybackController {

        void setCallback(PlaybackCallback playbackCallback);

        boolean isPreparing();

        void removeCallback(PlaybackCallback playbackCallback);

        boolean isPlaying();

        int getState();

        long getDuration();

        long getCurrentPosition();

        long getBufferedPosition();

        PlaybackState getDataSource();

        interface PlaybackCallback {

            void onCompletion();

            void onState(int state);

            void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);

            void onProgress(long position);

            void onError(PlayerFailure ex);

        }

    }
}
