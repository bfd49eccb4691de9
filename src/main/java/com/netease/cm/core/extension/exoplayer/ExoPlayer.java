/*
 * Adapts a SimpleExoPlayer to the Player interface. prepare only records the PlaybackState; start
 * creates the SimpleExoPlayer on first use, sets the preparing flag and gives it a media source
 * for the state's current URI, so prepare has to come first because start reads that state. Player
 * events come back through EventHandler, which clears the flag and calls onPrepared at the first
 * READY, starts the progress timer, forwards each state change as a small integer and reports the
 * position on each timer tick. stop keeps the SimpleExoPlayer for a later start, while release
 * drops it so the next start builds a new one.
 */
package com.netease.cm.core.extension.exoplayer;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer.EventListener;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.failure.Failures;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.module.player.PlaybackState;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.engine.ProgressTimer;

import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.OkHttpClient;

public class ExoPlayer implements Player {

    private SimpleExoPlayer player;
    /**
     * Bound to the Looper of the thread that constructs this object, which therefore needs one; it
     * is handed to each ExtractorMediaSource along with a null event listener.
     */
    private Handler handler = new Handler();

    /**
     * Adding a callback twice keeps one entry, and iteration works on a snapshot, so a callback
     * may add or remove callbacks while being notified.
     */
    private CopyOnWriteArraySet<PlaybackController.PlaybackCallback> listeners = new CopyOnWriteArraySet<>();
    private EventHandler eventListener = new EventHandler();
    private Player.PlaybackController controller = new ControllerImpl();
    /**
     * Has the EventHandler as its tick listener; started at the first READY after start and
     * stopped on ENDED, on error, and by stop and release.
     */
    private ProgressTimer screenLock = new ProgressTimer(eventListener);

    private DataSource.Factory dataSourceFactory;
    private PlaybackState media;
    /**
     * Set by start() and cleared at the first READY state, by stop() and by release().
     * isPreparing() reports this flag unchanged.
     */
    private boolean preparing;

    /**
     * A null client selects ExoPlayer's default HTTP factory, otherwise the client's OkHttp
     * factory; both use the user agent "ExoPlayer" and the shared bandwidth meter.
     */
    ExoPlayer(OkHttpClient okHttpClient) {

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        HttpDataSource.Factory dataSource;
        if (okHttpClient == null) {
            dataSource = new DefaultHttpDataSourceFactory(
                    "ExoPlayer",
                    bandwidthMeter);
        } else {
            dataSource = new OkHttpDataSourceFactory(
                    okHttpClient, "ExoPlayer", bandwidthMeter
            );
        }

        // Wrapping the HTTP factory lets URIs that are not HTTP, such as local files, be read as
        // well.
        dataSourceFactory = new DefaultDataSourceFactory(
                CoreFacade.getContext(),
                bandwidthMeter,
                dataSource);
    }

    /**
     * Only stores the state; nothing is loaded until start, and a later prepare takes effect at
     * the next start.
     */
    @Override
    public Player prepare(PlaybackState media) {
        this.media = media;
        return this;
    }

    @Override
    public Player start() {

        // Created lazily, so the first start after construction or after release builds the player
        // and registers the listeners.
        if (player == null) {
            initPlayer();
        }

        // Set before prepare so the READY that follows is reported as onPrepared; each start
        // prepares a new source and so raises onPrepared again.
        preparing = true;
        player.prepare(new ExtractorMediaSource(
                media.getCurrentUri(),
                dataSourceFactory,
                new DefaultExtractorsFactory(),
                handler,
                null));

        return this;
    }

    @Override
    public Player setPlaying(boolean playing) {
        if (media == null) {
            Logger.log("PlayerModule - ExoPlayer", "media is null");
        } else {
            // The flag is recorded on the state even when no player exists yet; only a live player
            // receives setPlayWhenReady.
            media.setReady(playing);
            if (player != null) {
                player.setPlayWhenReady(playing);
            }
        }
        return this;
    }

    @Override
    public Player seekTo(long position) {

        if (media == null) {
            Logger.log("PlayerModule - ExoPlayer", "media is null");
        } else {
            media.setPosition(position);
            if (player != null) {
                player.seekTo(position);
            }
        }

        return this;
    }

    @Override
    public Player setSurface(Surface surface) {

        // Before start has created the player, the surface is not kept, so it has to be set after
        // start.
        if (player != null) {
            player.setVideoSurface(surface);
        }

        return this;
    }

    @Override
    public void stop() {

        screenLock.stop();
        if (player != null) {
            // The instance and its listeners stay in place so start can prepare it again.
            player.stop();
        }

        preparing = false;
    }

    @Override
    public void release() {

        screenLock.stop();
        if (player != null) {
            // Listeners are removed before release, and the field is nulled so controller queries
            // return 0 or false and the next start builds a new instance.
            player.removeListener(eventListener);
            player.clearVideoListener(eventListener);
            player.release();
            player = null;
        }

        preparing = false;
    }

    @Override
    public PlaybackController getController() {
        return controller;
    }

    /**
     * Each query returns 0 or false when no player exists; getDataSource returns whatever prepare
     * stored.
     */
    private class ControllerImpl implements PlaybackController {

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
            // Reports the play-when-ready flag, so it is true while buffering as well as while
            // playing.
            return player != null && player.getPlayWhenReady();
        }

        @Override
        public boolean isPreparing() {
            return preparing;
        }

        @Override
        public int getState() {
            return player == null ? 0 : mapState(player.getPlaybackState());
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
            return player == null ? 0 : player.getBufferedPosition();
        }

        @Override
        public PlaybackState getDataSource() {
            return media;
        }
    }

    private void initPlayer() {

        player = ExoPlayerFactory.newSimpleInstance(
                CoreFacade.getContext(),
                new DefaultTrackSelector());

        player.addListener(eventListener);
        player.setVideoListener(eventListener);
    }

    // Maps ExoPlayer playback states to the controller's states.
    private int mapState(int state) {
        // BUFFERING gives 1, READY 2 and ENDED 3; IDLE and any other value fall through and keep
        // 0, which is also what getState returns with no player.
        int lift = 0;
        switch (state) {
            case SimpleExoPlayer.STATE_BUFFERING:
                lift = 1;
                break;
            case SimpleExoPlayer.STATE_READY:
                lift = 2;
                break;
            case SimpleExoPlayer.STATE_ENDED:
                lift = 3;
                break;
        }
        return lift;
    }

    /**
     * Used only in the state-change log line; values outside the four known states log as
     * "unexpected".
     */
    private String stateName(int state) {
        String name = "unexpected";
        switch (state) {
            case SimpleExoPlayer.STATE_BUFFERING:
                name = "buffering";
                break;
            case SimpleExoPlayer.STATE_READY:
                name = "ready";
                break;
            case SimpleExoPlayer.STATE_ENDED:
                name = "ended";
                break;
            case SimpleExoPlayer.STATE_IDLE:
                name = "idle";
                break;
        }
        return name;
    }

    /**
     * Sends the current playback position, not the buffered one, and only while the player is
     * BUFFERING or READY, so ticks in IDLE or ENDED, or after release, send nothing.
     */
    private void notifyBufferedPosition() {
        if (isBufferingOrReady()) {
            for (PlaybackController.PlaybackCallback l : listeners) {
                l.onProgress(player.getCurrentPosition());
            }
        }
    }

    private boolean isBufferingOrReady() {

        if (player == null) {
            return false;
        }

        int state = player.getPlaybackState();
        return state == SimpleExoPlayer.STATE_BUFFERING
                || state == SimpleExoPlayer.STATE_READY;
    }

    /**
     * One object is registered with the player for playback and video events and with the timer
     * for ticks; its reactions all go through the shared callback set and the preparing flag.
     */
    private class EventHandler implements EventListener,
            SimpleExoPlayer.VideoListener,
            ProgressTimer.TickListener {

        // ExoPlayer.EventListener and SimpleExoPlayer.VideoListener interfaces.

        @Override
        public void onPlayerError(ExoPlaybackException exception) {

            // The exception's message is only logged; callbacks get a fixed failure, and the timer
            // stops so no further positions are sent.
            Logger.log("PlayerModule - ExoPlayer", "onError --- " + exception.getMessage());

            screenLock.stop();
            for (PlaybackController.PlaybackCallback l : listeners) {
                l.onError(Failures.create(3, "playerError"));
            }
        }

        @Override
        public void onPositionDiscontinuity() {
            // ignore.
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            // ignore.
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            // ignore.
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // ignore.
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // onPrepared fires only while preparing is set, so a READY reached again after
            // buffering or seeking sends only onState.
            switch (playbackState) {
                case SimpleExoPlayer.STATE_READY:
                    if (preparing) {
                        Logger.log("PlayerModule - ExoPlayer", "onPrepared");

                        preparing = false;
                        screenLock.start();
                        for (PlaybackController.PlaybackCallback l : listeners) {
                            l.onPrepared();
                        }
                    }
                    break;
                case SimpleExoPlayer.STATE_ENDED:
                    // The timer restarts only when a later start reaches READY.
                    screenLock.stop();
                    break;
            }

            Logger.log("PlayerModule - ExoPlayer", "onPlayerStateChanged"
                    + " --- play : " + playWhenReady
                    + " --- state : " + stateName(playbackState));

            // Sent after the switch, so for the first READY the callbacks see onPrepared before
            // onState(2).
            for (PlaybackController.PlaybackCallback l : listeners) {
                l.onState(mapState(playbackState));
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            // ignore.
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // ignore.
        }

        @Override
        public void onVideoSizeChanged(int width,
                                       int height,
                                       int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio) {

            notifyVideoSizeChanged(width,
                    height,
                    unappliedRotationDegrees,
                    pixelWidthHeightRatio);
        }

        // ProgressTimer.TickListener interface.
        @Override
        public void onTick() {

            // Each tick becomes one onProgress call per callback, subject to the state check in
            // notifyBufferedPosition.
            notifyBufferedPosition();
        }
    }

    private void notifyVideoSizeChanged(
            int width,
            int height,
            int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {

        for (PlaybackController.PlaybackCallback l : listeners) {
            l.onVideoSizeChanged(
                    width,
                    height,
                    unappliedRotationDegrees,
                    pixelWidthHeightRatio);
        }
    }
}
