package com.netease.neliveplayer;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The live player the SDK's video views drive: a stream url, a display, playback, and the
 * callbacks a live room listens to. NEMediaPlayer implements it.
 */
public interface NELivePlayer {
    /** Error code of a stream that failed to load or broke off; the views reconnect on it. */
    int NELP_EN_STREAM_ERROR = -10000;
    /** Info code of the first video frame shown. */
    int NELP_FIRST_VIDEO_RENDERED = 3;
    /** Info code of buffering ended. */
    int NELP_BUFFERING_END = 702;

    void setDataSource(String path) throws IOException;

    void setDisplay(SurfaceHolder holder);

    void prepareAsync();

    void start();

    void pause();

    boolean isPlaying();

    void release();

    /** The real (wall-clock) time, in ms, of the frame on screen; 0 before the stream plays. */
    long getRealTime();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoParseErrorListener(OnVideoParseErrorListener listener);

    /** Reports the real time of the frame on screen every intervalMs while the stream plays. */
    void setOnCurrentRealTimeListener(long intervalMs, OnCurrentRealTimeListener listener);

    interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }

    interface OnVideoParseErrorListener {
        void onVideoParseError(NELivePlayer player);
    }

    interface OnCurrentRealTimeListener {
        void onCurrentRealTime(long realTime);
    }
}
