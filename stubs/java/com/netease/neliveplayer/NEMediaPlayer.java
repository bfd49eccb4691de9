/*
 * Stand-in for the live player SDK's NEMediaPlayer (com.netease.neliveplayer), whose native
 * player isn't served: it hands the stream on to android.media.MediaPlayer. Its streams are live
 * with no delay, so the real time of the frame on screen is the wall clock while it plays. A
 * MediaPlayer error is reported as NELP_EN_STREAM_ERROR with MediaPlayer's code as extra.
 */
package com.netease.neliveplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class NEMediaPlayer implements NELivePlayer {
    private final MediaPlayer player = new MediaPlayer();
    private volatile boolean playing;
    volatile boolean mRelease;
    OnCurrentRealTimeListener mOnCurrentRealTimeListener;
    long intervalRealTime = 1000L;
    Handler mRealTimeHandler = new Handler(Looper.getMainLooper());
    final Runnable getRealTimeHandlerRunnable = new RealTimeRunnable(this);

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
        playing = true;
        mRealTimeHandler.removeCallbacks(getRealTimeHandlerRunnable);
        mRealTimeHandler.post(getRealTimeHandlerRunnable);
    }

    @Override
    public void pause() {
        playing = false;
        mRealTimeHandler.removeCallbacks(getRealTimeHandlerRunnable);
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void release() {
        mRelease = true;
        playing = false;
        mRealTimeHandler.removeCallbacks(getRealTimeHandlerRunnable);
        player.release();
    }

    @Override
    public long getRealTime() {
        return playing && !mRelease ? System.currentTimeMillis() : 0L;
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(NEMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                listener.onCompletion(NEMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                return listener.onError(NEMediaPlayer.this, NELP_EN_STREAM_ERROR, what);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(NEMediaPlayer.this, what, extra);
            }
        });
    }

    /** MediaPlayer parses no video apart, so this stand-in never reports a parse error. */
    @Override
    public void setOnVideoParseErrorListener(OnVideoParseErrorListener listener) {
    }

    @Override
    public void setOnCurrentRealTimeListener(long intervalMs, OnCurrentRealTimeListener listener) {
        intervalRealTime = intervalMs;
        mOnCurrentRealTimeListener = listener;
    }
}
