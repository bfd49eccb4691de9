/*
 * Wraps an IjkMediaPlayer behind the Player interface. prepare only stores the PlaybackState.
 * start discards any previous native player, builds a new one with fixed options and listeners,
 * and begins asynchronous preparation. While preparing is true, seeks are kept in pendingSeek and
 * applied when onPrepared arrives. Native callbacks land in PlayerCallbacks. It updates the state
 * value, which setState logs as 0 idle, 1 buffering, 2 ready and 3 end, and it forwards state,
 * progress, size, completion and errors to the PlaybackCallbacks registered through
 * PlayerControls. Progress is sent on ProgressTimer ticks, which start when preparation finishes
 * and stop on stop, release, completion and error.
 */
package com.netease.pineapple.player;

import android.media.AudioManager;
import android.os.Handler;
import android.view.Surface;

import com.netease.cm.core.failure.Failures;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlaybackState;
import com.netease.cm.core.module.player.engine.ProgressTimer;

import java.util.concurrent.CopyOnWriteArraySet;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * {@link Player} implementation backed by {@link IjkMediaPlayer}.
 */
public class MediaPlayerImpl implements Player {
    private IjkMediaPlayer player;
    private Handler handler;
    /**
     * Built with callbacks as its tick listener, so each tick ends in reportProgress.
     */
    private ProgressTimer reporter;
    /**
     * Kept so that a player created later by start gets the same surface; release clears it only
     * when a native player existed.
     */
    private Surface surface;
    /**
     * Besides the URI, it holds the ready flag and the target position, which setPlaying and
     * seekTo write even when no native player exists.
     */
    private PlaybackState media;
    /**
     * Millisecond start time used only to log how long stopping or releasing the native player
     * took.
     */
    private long timerStart;
    /**
     * true while the media player is waiting to be prepared.
     */
    private boolean preparing;

    /**
     * seek position to apply once the media player is prepared.
     */
    private long pendingSeek;
    private CopyOnWriteArraySet<Player.PlaybackController.PlaybackCallback> listeners;
    private PlayerCallbacks callbacks;
    private Player.PlaybackController controls;

    /**
     * Last value passed to setState; starts at 0.
     */
    private int state;

    /**
     * Last percentage from onBufferingUpdate, turned into milliseconds by getBufferedPosition.
     */
    private int bufferPercent;

    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            reportProgress();
        }
    };

    MediaPlayerImpl() {
        handler = new Handler();
        listeners = new CopyOnWriteArraySet<>();
        callbacks = new PlayerCallbacks();
        controls = new PlayerControls();
        // callbacks must exist before this line, because the timer takes it as its tick listener.
        reporter = new ProgressTimer(callbacks);
    }

    /**
     * Touches no native player; nothing is loaded until start.
     */
    @Override
    public Player prepare(final PlaybackState media) {
        this.media = media;
        // A seek still pending from the previous media must not reach this one.
        pendingSeek = 0;

        return this;
    }

    @Override
    public Player start() {
        // The old native player is stopped and released before a new one is made, so each start
        // gets a fresh player that reads the media's current URI.
        if (player != null) {
            timerStart = System.currentTimeMillis();
            player.stop();
            player.release();
            player = null;
            Logger.debug("PlayerModule-NEPlayer", "stop " + (System.currentTimeMillis() - timerStart));
        }
        createPlayer();
        // Set before prepareAsync so that onPrepared, which ignores calls while the flag is false,
        // accepts the result, and so that seeks issued meanwhile are deferred.
        preparing = true;

        // A failure here ends the preparing and reaches the listeners as a player error.
        try {
            // Needs media from an earlier prepare call; a null media or URI throws here and is
            // caught below like any other failure.
            player.setDataSource(media.getCurrentUri().toString());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            preparing = false;
            callbacks.onError(player, 0, 0);
        }

        return this;
    }

    @Override
    public Player setPlaying(boolean playing) {
        if (media == null) {
            Logger.info("PlayerModule-NEPlayer", "media is null");
        } else {
            // Written before the player check, so the flag holds the request even when no native
            // player exists yet.
            media.setReady(playing);

            if (player != null) {
                if (playing) {
                    player.start();
                } else {
                    player.pause();
                }

                // During preparation the state is left for onPrepared to set. Otherwise both play
                // and pause set state 2, and setState notifies even when it is already 2.
                if (!preparing) {
                    setState(2);
                }
            }
        }

        return this;
    }

    @Override
    public Player seekTo(long position) {
        if (media == null) {
            Logger.info("PlayerModule-NEPlayer", "media is null");
        } else {

            // Recorded on the media first, whether or not it can be applied now.
            media.setPosition(position);

            if (player != null) {
                if (preparing) {
                    // Example: seekTo(15000) while preparing stores 15000; onPrepared then calls
                    // seekTo again, the native seek runs and pendingSeek goes back to 0.
                    pendingSeek = position;
                } else {
                    player.seekTo(position);
                    pendingSeek = 0;
                }
            }
        }

        return this;
    }

    @Override
    public Player setSurface(Surface surf) {
        surface = surf;
        if (player != null) {
            player.setSurface(surface);
        }
        Logger.info("PlayerModule-NEPlayer", "surface = " + surface);

        return this;
    }

    /**
     * Keeps the surface, so a later start attaches it again; setState(0) notifies listeners of
     * idle before the player is torn down.
     */
    @Override
    public void stop() {
        setState(0);

        reporter.stop();

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        preparing = false;
    }

    /**
     * Unlike stop, resets the player before releasing it and drops the surface, so a later start
     * creates a player without a surface until setSurface is called again.
     */
    @Override
    public void release() {
        timerStart = System.currentTimeMillis();
        setState(0);
        reporter.stop();

        if (player != null) {
            player.reset();
            player.release();
            player = null;

            surface = null;
        }

        preparing = false;
        Logger.debug("PlayerModule-NEPlayer", "reset " + (System.currentTimeMillis() - timerStart));
    }

    @Override
    public PlaybackController getController() {
        return controls;
    }

    /**
     * Option values are passed to ijkplayer as given; every listener is the single PlayerCallbacks
     * instance, and a surface saved earlier by setSurface is attached at creation.
     */
    private void createPlayer() {
        player = new IjkMediaPlayer();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);

        if (callbacks == null) {
            callbacks = new PlayerCallbacks();
        }

        player.setOnPreparedListener(callbacks);
        player.setOnVideoSizeChangedListener(callbacks);
        player.setOnCompletionListener(callbacks);
        player.setOnErrorListener(callbacks);
        player.setOnInfoListener(callbacks);
        player.setOnBufferingUpdateListener(callbacks);
        player.setOnSeekCompleteListener(callbacks);
        player.setOnTimedTextListener(callbacks);

        if (surface != null) {
            player.setSurface(surface);

            Logger.info("PlayerModule-NEPlayer", "surface = " + surface);
        }
    }

    private void reportProgress() {
        // Progress is sent only in states 1 and 2 with a live native player; in idle and end
        // states nothing is sent.
        if (isPlayingState()) {
            for (PlaybackController.PlaybackCallback callback : listeners) {
                callback.onProgress(player.getCurrentPosition());
            }
        }
    }

    private void notifyVideoSize(int videoWidth, int videoHeight, int degree, float ratio) {
        for (PlaybackController.PlaybackCallback callback : listeners) {
            callback.onVideoSizeChanged(videoWidth, videoHeight, degree, ratio);
        }
    }

    private boolean isPlayingState() {
        return player != null && (state == 1 || state == 2);
    }

    /**
     * Repeated values are dropped except 2, which is always sent again. Two buffering-start infos
     * notify once, but each setPlaying call after preparation notifies 2 again.
     */
    private void setState(int state) {
        boolean force = state == 2;
        if (!force && this.state == state) {
            return;
        }

        // The name is only for the log; an unknown value logs null but is still stored and sent.
        String name = null;
        switch (state) {
            case 0:
                name = "IDLE";
                break;

            case 1:
                name = "BUFFERING";
                break;

            case 2:
                name = "READY";
                break;

            case 3:
                name = "END";
                break;

            default:
                break;
        }

        Logger.info("PlayerModule-NEPlayer", "state changed = " + name);

        this.state = state;

        for (Player.PlaybackController.PlaybackCallback callback : listeners) {
            callback.onState(state);
        }
    }

    private class PlayerCallbacks implements ProgressTimer.TickListener,
            IMediaPlayer.OnBufferingUpdateListener,
            IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener,
            IMediaPlayer.OnInfoListener,
            IMediaPlayer.OnPreparedListener,
            IMediaPlayer.OnSeekCompleteListener,
            IMediaPlayer.OnTimedTextListener,
            IMediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercent = percent;
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Ticks stop first, so no progress is reported after the end state.
            reporter.stop();
            setState(3);
        }

        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            Logger.info("PlayerModule-NEPlayer", "onError --- framework error = " + framework_err);
            reporter.stop();
            for (Player.PlaybackController.PlaybackCallback callback : listeners) {
                callback.onError(Failures.fromPlayer(3, "playerError"));
            }
            return true;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Only buffering start and end change the state, to 1 and 2; other infos are ignored
            // but still return true.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Logger.info("PlayerModule-NEPlayer", "MEDIA_INFO_BUFFERING_START:");
                    setState(1);
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Logger.info("PlayerModule-NEPlayer", "MEDIA_INFO_BUFFERING_END:");
                    setState(2);
                    break;
            }

            return true;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Drops the signal when no preparation is expected, for example after stop or release
            // has cleared the flag.
            if (!preparing) {
                return;
            }

            Logger.info("PlayerModule-NEPlayer", "onPrepared");

            preparing = false;
            reporter.start();

            // Listeners get onCompletion here, at the end of preparation, not at the end of
            // playback.
            for (PlaybackController.PlaybackCallback callback : listeners) {
                callback.onCompletion();
            }

            // preparing is already false, so this seekTo reaches the native player; on this path
            // the ready state is not set.
            if (pendingSeek > 0) {
                seekTo(pendingSeek);
            } else {
                setState(2);
            }
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
        }

        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            Logger.info("PlayerModule-NEPlayer", "videoWidth = " + width + "; videoHeight = " + height
                    + "; sarNum = " + sar_num + "; sarDen = " + sar_den);

            int sarNum = mp.getVideoSarNum();
            int sarDen = mp.getVideoSarDen();
            // Divides the callback's sar_num by sar_den when the player's own values are both
            // positive, otherwise uses 1.0; for example 4 and 3 give about 1.333.
            float ratio = sarNum > 0 && sarDen > 0 ? (float) sar_num / sar_den : 1.0f;
            Logger.info("PlayerModule-NEPlayer", "player videoWidth = " + mp.getVideoWidth()
                    + "; videoHeight = " + mp.getVideoHeight()
                    + "; sarNum = " + mp.getVideoSarNum()
                    + "; sarDen = " + mp.getVideoSarDen());
            // Width and height are re-read from the player, and degree is always 0.
            notifyVideoSize(mp.getVideoWidth(), mp.getVideoHeight(), 0, ratio);
        }

        @Override
        public void onTick() {
            reportProgress();
        }
    }

    private class PlayerControls implements PlaybackController {
        @Override
        public void setCallback(PlaybackCallback callback) {
            // Copy-on-write set: adding the same callback twice keeps one entry, and callbacks can
            // be added or removed while notifications iterate.
            listeners.add(callback);
        }

        @Override
        public void removeCallback(PlaybackCallback callback) {
            listeners.remove(callback);
        }

        @Override
        public boolean isPlaying() {
            // Reads the ready flag stored by setPlaying, not the native player.
            return media != null && media.isReady();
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
            return player == null ? 0 : player.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return player == null ? 0 : player.getCurrentPosition();
        }

        @Override
        public long getBufferedPosition() {
            // Example: 40 percent of a 180000 ms duration gives 72000. Multiplying before dividing
            // keeps the integer result exact to the millisecond.
            return player == null ? 0 : bufferPercent * player.getDuration() / 100;
        }

        @Override
        public PlaybackState getDataSource() {
            return media;
        }
    }
}
