package com.netease.mint.platform.player;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.neliveplayer.NELivePlayer;

/**
 * The live rooms' video view: set up with a stream and the listener host, it can switch to
 * another stream, reconnect the current one, and remember a pause the user asked for.
 */
public class MintVideoView extends NEVideoView {
    private boolean manualPaused;
    private boolean pauseInBackground;
    private boolean pausedForBackground;
    /** The buffering asked for (1: low delay); the player stand-in buffers one way for all. */
    private int bufferStrategy;

    public MintVideoView(Context context) {
        super(context);
    }

    public MintVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes host as each player listener it implements, then opens url.
     */
    public void setUp(Object host, String url) {
        if (host instanceof NELivePlayer.OnPreparedListener) {
            setOnPreparedListener((NELivePlayer.OnPreparedListener) host);
        }
        if (host instanceof NELivePlayer.OnCompletionListener) {
            setOnCompletionListener((NELivePlayer.OnCompletionListener) host);
        }
        if (host instanceof NELivePlayer.OnErrorListener) {
            setOnErrorListener((NELivePlayer.OnErrorListener) host);
        }
        if (host instanceof NELivePlayer.OnInfoListener) {
            setOnInfoListener((NELivePlayer.OnInfoListener) host);
        }
        if (host instanceof NELivePlayer.OnVideoParseErrorListener) {
            setOnVideoParseErrorListener((NELivePlayer.OnVideoParseErrorListener) host);
        }
        if (host instanceof NELivePlayer.OnCurrentRealTimeListener) {
            setOnCurrentRealTimeListener((NELivePlayer.OnCurrentRealTimeListener) host);
        }
        setVideoPath(url);
    }

    /** Plays url instead of the current stream, unless the user paused. */
    public void switchUrl(String url) {
        setVideoPath(url);
        if (!manualPaused) {
            start();
        }
    }

    /** Opens the current stream again, e.g. after a network change or a stream error. */
    public void reconnect() {
        switchUrl(getVideoPath());
    }

    /** Remembers whether the user paused, so a switch or reconnect doesn't resume playback. */
    public void manualPause(boolean paused) {
        manualPaused = paused;
    }

    /** setUp under the name the live room uses. */
    public void initPlayer(Object host, String url) {
        setUp(host, url);
    }

    /** reconnect under the name the live room uses. */
    public void restart() {
        reconnect();
    }

    public void setBufferStrategy(int bufferStrategy) {
        this.bufferStrategy = bufferStrategy;
    }

    /** When set, the stream pauses while the view's window is hidden (the app went to background). */
    public void setPauseInBackground(boolean pauseInBackground) {
        this.pauseInBackground = pauseInBackground;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (pauseInBackground && visibility != VISIBLE) {
            pausedForBackground = true;
            pause();
        } else if (visibility == VISIBLE && pausedForBackground) {
            pausedForBackground = false;
            if (!manualPaused) {
                start();
            }
        }
    }
}
