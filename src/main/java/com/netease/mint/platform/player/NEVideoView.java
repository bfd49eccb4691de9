/*
 * Plays a stream through one NELivePlayer at a time on this surface. setVideoPath stores the path,
 * and openVideo throws away any old player, builds a new one with the listeners saved so far and
 * the current surface, and prepares it asynchronously. The player's prepared callback sets
 * mPrepared and plays if mStartWhenPrepared is set; start and pause touch the player directly only
 * once it is prepared. The surface callbacks attach or detach the display as the surface comes and
 * goes, so player and surface can arrive in either order.
 */
package com.netease.mint.platform.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

/**
 * A surface that plays one live stream through an NELivePlayer and hands the player's callbacks
 * on to the listeners set here. start() before the stream is prepared starts it once prepared.
 */
public class NEVideoView extends SurfaceView implements SurfaceHolder.Callback {
    /** How often the real time of the frame on screen is reported, in ms. */
    private static final long REAL_TIME_INTERVAL = 1000L;

    private String mPath;
    private NELivePlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * True only from onPrepared until the player is released; start and pause call the player only
     * while it holds.
     */
    private boolean mPrepared;
    /**
     * Set by start, cleared by pause and release_resource; a newly prepared stream plays only if
     * it is set.
     */
    private boolean mStartWhenPrepared;

    /**
     * Read when onPrepared fires, so setting it after the stream was opened still takes effect.
     */
    private NELivePlayer.OnPreparedListener mOnPreparedListener;
    /**
     * This and the listeners below are copied into a player only in openVideo, so one set later
     * reaches the next player, not the current one.
     */
    private NELivePlayer.OnCompletionListener mOnCompletionListener;
    private NELivePlayer.OnErrorListener mOnErrorListener;
    private NELivePlayer.OnInfoListener mOnInfoListener;
    private NELivePlayer.OnVideoParseErrorListener mOnVideoParseErrorListener;
    private NELivePlayer.OnCurrentRealTimeListener mOnCurrentRealTimeListener;

    public NEVideoView(Context context) {
        this(context, null);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Opens the stream at path, replacing the one playing. */
    public void setVideoPath(String path) {
        mPath = path;
        // mStartWhenPrepared survives the swap, so a stream switched in while playing starts by
        // itself once prepared.
        openVideo();
    }

    public String getVideoPath() {
        return mPath;
    }

    protected void openVideo() {
        // Also clears mPrepared, so start or pause can't act on the new player while it is still
        // preparing.
        releasePlayer();
        if (mPath == null) {
            return;
        }
        final NELivePlayer player = new NEMediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer p) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(p);
                }
                if (mStartWhenPrepared) {
                    p.start();
                }
            }
        });
        player.setOnCompletionListener(mOnCompletionListener);
        player.setOnErrorListener(mOnErrorListener);
        player.setOnInfoListener(mOnInfoListener);
        player.setOnVideoParseErrorListener(mOnVideoParseErrorListener);
        // Real time is reported every REAL_TIME_INTERVAL ms, once a second.
        player.setOnCurrentRealTimeListener(REAL_TIME_INTERVAL, mOnCurrentRealTimeListener);
        if (mSurfaceHolder != null) {
            player.setDisplay(mSurfaceHolder);
        }
        try {
            player.setDataSource(mPath);
            player.prepareAsync();
        } catch (Exception e) {
            // A stream that can't be opened is reported like one that broke off.
            if (mOnErrorListener != null) {
                // The failed player stays as mMediaPlayer with mPrepared false, so start only sets
                // the flag until another setVideoPath.
                mOnErrorListener.onError(player, NELivePlayer.NELP_EN_STREAM_ERROR, 0);
            }
        }
    }

    public void start() {
        mStartWhenPrepared = true;
        // No player, as after release_resource: openVideo tries mPath again.
        if (mMediaPlayer == null) {
            openVideo();
        } else if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /** The real time of the frame on screen in ms, 0 without a playing stream. */
    public long getCurrentRealTime() {
        NELivePlayer player = mMediaPlayer;
        return player == null ? 0L : player.getRealTime();
    }

    /** Stops and releases the player; start() opens the stream again. */
    public void release_resource() {
        // Cleared so a stream opened again by setVideoPath waits for start.
        mStartWhenPrepared = false;
        releasePlayer();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    public void setOnPreparedListener(NELivePlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(NELivePlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnVideoParseErrorListener(NELivePlayer.OnVideoParseErrorListener listener) {
        mOnVideoParseErrorListener = listener;
    }

    public void setOnCurrentRealTimeListener(NELivePlayer.OnCurrentRealTimeListener listener) {
        mOnCurrentRealTimeListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is only detached, not released; surfaceCreated attaches the next surface.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
