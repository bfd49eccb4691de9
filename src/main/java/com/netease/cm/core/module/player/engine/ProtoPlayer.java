/*
 * Drives an Android MediaPlayer through an integer state and reports it to registered callbacks.
 * prepare stores the media; start builds or resets the MediaPlayer, sets its data source and
 * prepares it asynchronously. onPrepared then applies the play flag and seek position recorded
 * meanwhile, so setPlaying and seekTo called early only update the PlaybackState. A single
 * MediaPlayerListener receives every MediaPlayer callback and the ProgressTimer ticks, and
 * setState, the notify methods and the controller all read the same fields. State 0 follows stop
 * or release, 1 preparing or buffering, 2 prepared or buffering ended, and 3 completion.
 */
package com.netease.cm.core.module.player.engine;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import com.netease.cm.core.failure.Failures;
import com.netease.cm.core.failure.PlayerFailure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.player.PlaybackState;
import com.netease.cm.core.module.player.Player;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class ProtoPlayer implements Player {
    @Override
    public Player prepare(PlaybackState opt) {
        // Replacing the media while a player is active releases the MediaPlayer but keeps the
        // surface, so the next start builds a new MediaPlayer on the same surface.
        if (state != 0) {
            releaseKeepingSurface();
        }

        options = opt;
        return this;
    }

    void initMediaPlayer(MediaPlayer mp) {
        mediaPlayer = mp;
        mediaPlayer.setOnPreparedListener(mediaListener);
        mediaPlayer.setOnInfoListener(mediaListener);
        mediaPlayer.setOnCompletionListener(mediaListener);
        mediaPlayer.setOnErrorListener(mediaListener);
        mediaPlayer.setOnBufferingUpdateListener(mediaListener);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Reapplies a surface set before this MediaPlayer existed, including one kept across
        // releaseKeepingSurface.
        if (surface != null) {
            setSurface(surface);
        }
    }

    void applyDataSource() {
        try {
            mediaPlayer.setDataSource(String.valueOf(options.getCurrentUri()));
        } catch (IOException e) {
            e.printStackTrace();
            // The failure reaches listeners as a PlayerFailure, and the MediaPlayer is released so
            // start stops there.
            notifyError(Failures.fromPlayer(1, "MediaPlayer setDataSource IOException ---- " + e.getMessage()));
            releaseKeepingSurface();
        }
    }

    @Override
    public Player start() {
        // A second start while an async prepare is pending is ignored.
        if (preparing) {
            return this;
        }

        // Any state other than 0 releases the MediaPlayer first, so the reset-and-reuse branch
        // below runs only while state is 0 with a player still held, as after stop.
        if (state != 0) {
            releaseKeepingSurface();
        }

        if (options == null) {
            throw new NullPointerException("在加载音视频之前必须给播放器设置需要播放的Media");
        }

        if (mediaPlayer == null) {
            initMediaPlayer(new MediaPlayer());
        } else {
            mediaPlayer.reset();
            initMediaPlayer(mediaPlayer);
        }
        applyDataSource();
        // applyDataSource releases the player on failure, leaving it null, so preparing is never
        // entered in that case.
        if (mediaPlayer == null) {
            return this;
        }

        prepared = false;
        preparing = true;
        mediaPlayer.prepareAsync();
        setState(1);
        return this;
    }

    // true starts playback once prepared, false pauses it
    @Override
    public Player setPlaying(boolean playing) {
        if (options == null) {
            Logger.log("ProtoPlayer", "media is null");
        } else {
            options.setReady(playing);
            // Before preparation finishes only the flag is stored; onPrepared reads it and calls
            // this method again.
            if (mediaPlayer != null && prepared) {
                if (playing) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
        }
        return this;
    }

    @Override
    public Player seekTo(long position) {
        if (options == null) {
            Logger.log("ProtoPlayer", "media is null");
        } else {
            options.setPosition(position);
            // While preparing or in state 0, only the position is stored for onPrepared.
            // MediaPlayer.seekTo takes int milliseconds, so the long is narrowed by the cast.
            if (mediaPlayer != null && !preparing && state != 0) {
                mediaPlayer.seekTo((int) position);
            }
        }
        return this;
    }

    @Override
    public Player setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        return this;
    }

    @Override
    public void stop() {
        progressTimer.stop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // The MediaPlayer is kept after stop, so a later start resets and reuses it instead of
            // creating a new one.
            setState(0);
        }
        preparing = false;
    }

    @Override
    public void release() {
        progressTimer.stop();
        surface = null;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            // The field is nulled after release so start creates a fresh MediaPlayer and the
            // controller's duration and position getters return 0.
            mediaPlayer.release();
            mediaPlayer = null;

            setState(0);
        }
        preparing = false;
    }

    private void releaseKeepingSurface() {
        // Saves the surface because release clears it, then restores it for the next MediaPlayer.
        Surface kept = surface;
        release();
        surface = kept;
    }

    @Override
    public PlaybackController getController() {
        return stateProvider;
    }

    private void setState(int s) {
        state = s;
        // listeners is a CopyOnWriteArraySet, so callbacks may add or remove themselves during
        // this loop without breaking iteration.
        for (PlaybackController.PlaybackCallback l : listeners) {
            l.onState(state);
        }
    }

    private void notifyPrepared() {
        // Reports preparation through each callback's onCompletion; onPrepared is the only caller,
        // and PerformanceTracker's timing relies on this.
        for (PlaybackController.PlaybackCallback l : listeners) {
            l.onCompletion();
        }
    }

    private void notifyError(PlayerFailure error) {
        for (PlaybackController.PlaybackCallback l : listeners) {
            l.onError(error);
        }
    }

    private void notifyProgress() {
        if (isActive()) {
            for (PlaybackController.PlaybackCallback l : listeners) {
                // Runs on each ProgressTimer tick, and only while isActive, so no position is read
                // in state 0 or 3.
                l.onProgress(mediaPlayer.getCurrentPosition());
            }
        }
    }

    private void notifyVideoSize(int width, int height) {
        for (PlaybackController.PlaybackCallback l : listeners) {
            l.onVideoSizeChanged(width, height, 0, 1);
        }
    }

    // buffering or ready
    private boolean isActive() {
        return state == 1 || state == 2;
    }

    private MediaPlayer mediaPlayer;
    private PlaybackState options;

    private boolean prepared;
    private boolean preparing;

    private int state;
    private long bufferedPosition;

    private Surface surface;
    private PlaybackController stateProvider = new PlaybackStateProviderImpl();
    private MediaPlayerListener mediaListener = new MediaPlayerListener();
    private CopyOnWriteArraySet<PlaybackController.PlaybackCallback> listeners = new CopyOnWriteArraySet<>();
    private ProgressTimer progressTimer = new ProgressTimer(mediaListener);

    private class PlaybackStateProviderImpl implements PlaybackController {
        @Override
        public void setCallback(PlaybackCallback listener) {
            listeners.add(listener);
        }

        @Override
        public void removeCallback(PlaybackCallback listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean isPlaying() {
            // Reports the requested play flag, not whether the MediaPlayer is actually playing;
            // false when no media is set.
            return options != null && options.isReady();
        }

        @Override
        public boolean isPreparing() {
            return preparing;
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public long getDuration() {
            return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        }

        @Override
        public long getBufferedPosition() {
            return bufferedPosition;
        }

        @Override
        public PlaybackState getDataSource() {
            return options;
        }
    }

    private class MediaPlayerListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener
            , MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, ProgressTimer.TickListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Applies the play flag and seek position that were stored while preparing. setPlaying
            // can start playback here because prepared is now true.
            prepared = true;
            preparing = false;

            notifyVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            if (options.isReady()) {
                setPlaying(true);
            }
            if (options.getPosition() > 0) {
                seekTo(options.getPosition());
            }
            notifyPrepared();
            setState(2);
            // The timer is started only here and stopped by stop, release, completion and error.
            progressTimer.start();
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    setState(1);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    setState(2);
                    break;
            }
            // Returning false leaves the info event unhandled; other info codes do not change
            // state.
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clearing prepared makes later setPlaying calls store the flag only, until the next
            // prepare completes.
            prepared = false;

            progressTimer.stop();
            setState(3);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            prepared = false;
            preparing = false;

            progressTimer.stop();
            notifyError(Failures.fromPlayer(1, "MediaPlayer onError ---- what: " + what + ", extra: " + extra));

            // Handled: MediaPlayer calls no onCompletion after it, so an error never reads as state 3.
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // percent runs from 0 to 100 of the media; for example 40 percent of a 250000 ms
            // duration gives 100000 ms.
            bufferedPosition = (long) (percent / 100f * mediaPlayer.getDuration());
        }

        @Override
        public void onTick() {
            notifyProgress();
        }
    }
}
