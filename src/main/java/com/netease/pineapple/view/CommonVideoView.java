/*
 * Extends the ijk VideoView so that its owner gets numeric state reports through one
 * StateChangedListener, and sizes the view by a chosen layout mode and target size. startPlayback
 * either loads the stored URL fresh, registering this view as the player's listener, or only
 * resumes. The player callbacks then report prepared, buffering, completion and errors. stop marks
 * the view stopped, so a prepare that finishes later is stopped at once. Layout mode 1 fits the
 * width, 2 fits inside the target or the screen, and 3 scales by the target aspect ratio; any
 * other mode uses the base layout.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.netease.pineapple.common.log.ExceptionReporter;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.ScreenResolution;
import tv.danmaku.ijk.media.widget.VideoView;

public class CommonVideoView extends VideoView
        implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    /**
     * Set when playback starts and used to log the time until the stream is prepared.
     */
    private long startTimeMillis;

    private StateChangedListener stateListener;
    private String videoUrl;
    /**
     * Chooses the sizing path in setVideoLayout; setTargetSize forces mode 2, and
     * setCustomizeLayout overrides it.
     */
    private int layoutMode = 0;
    private int targetWidth;
    private int targetHeight;
    /**
     * PLAY from startPlayback until stop; onPrepared checks it to drop a load that was stopped in
     * the meantime.
     */
    private PlayState state = PlayState.STOP;
    private boolean prepared;

    enum PlayState {STOP, PLAY}

    public CommonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The player options are applied once after inflation, before any playback starts.
        super.setOpenMediaCodec(false);
        super.setPauseInBackground(false);
        super.setBufferStrategy(100);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public void setOnStateChangedListener(StateChangedListener l) {
        stateListener = l;
    }

    /**
     * States: 0 cannot play / error, 1 buffering ended, 2 starting / buffering,
     * 3 prepared, 4 paused, 5 preparing, 6 completed, 7 stopped.
     */
    public interface StateChangedListener {
        void onStateChanged(int state);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public boolean startPlayback(boolean isResume) {
        boolean isStartPlay = false;

        // Needs both a non-empty URL and an attached parent; otherwise only state 0 is reported
        // and false is returned.
        if (!TextUtils.isEmpty(videoUrl) && getParent() != null) {
            state = PlayState.PLAY;
            if (!isResume) {
                // A fresh start registers this view as every player listener again and reloads the
                // path, reporting 5 before the 2 sent below; a resume goes straight to 2.
                prepared = false;
                super.setOnPreparedListener(this);
                super.setOnBufferingUpdateListener(this);
                super.setOnErrorListener(this);
                super.setOnCompletionListener(this);
                super.setOnInfoListener(this);
                super.setVideoPath(videoUrl, null);
                notifyStateChanged(5);
            }
            super.requestFocus();
            notifyStateChanged(2);
            start();
            // Recorded after start(), so the logged first-frame time runs from here to onPrepared.
            startTimeMillis = SystemClock.elapsedRealtime();
            isStartPlay = true;
        } else {
            notifyStateChanged(0);
        }

        return isStartPlay;
    }

    // stopPlayback may throw; the error is reported and swallowed
    private void stopPlaybackInternal() {
        // Carrying on after a failure lets stop() still clear the URI and report 7.
        try {
            super.stopPlayback();
        } catch (Throwable e) {
            ExceptionReporter.reportException(getClass(), "stopPlaybackInternal", e);
        }
    }

    public void stop(boolean forceStop) {
        state = PlayState.STOP;
        // Without force, the base player is stopped only while it is playing; the URI is cleared
        // and 7 is reported in both cases.
        if (forceStop || isPlaying()) {
            stopPlaybackInternal();
        }
        super.setVideoURI(null);
        notifyStateChanged(7);
    }


    @Override
    public void setVideoLayout(int layout) {
        // The layout argument is used only when layoutMode is 0 or a value not handled here.
        if (layoutMode == 2) {
            applyFitScreen();
        } else if (layoutMode == 1) {
            applyFitWidth();
        } else if (layoutMode == 3) {
            applyFixedLayout();
        } else {
            super.setVideoLayout(layout);
        }
    }

    //use fixed layout
    private void applyFixedLayout() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        final int width;
        // Nothing changes until both the target size and the video size are known. Example: a
        // 1000×500 target gives a scale of 2.0 + 0.2 = 2.2, so a 640×360 video gets a 1408×792
        // layout while its surface is fixed at 1000×500.
        if (targetWidth > 0 && targetHeight > 0 && mVideoHeight > 0 && mVideoWidth > 0) {
            // scale by the target aspect ratio plus 0.2
            double scale = (double) targetWidth / targetHeight + 0.2;
            width = (int) (mVideoWidth * scale);
            int height = (int) (scale * mVideoHeight);
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
            getHolder().setFixedSize(targetWidth, targetHeight);
        }

    }

    private void applyFitWidth() {
        ViewGroup.LayoutParams lp = getLayoutParams();

        Pair<Integer, Integer> screenSize = ScreenResolution.getResolution(getContext());
        int screenWidth = screenSize.first;
        int screenHeight = screenSize.second;
        final int width;
        final int height;
        if (mVideoHeight > 0 && mVideoWidth > 0) {

            // Height over width of the source; for example, 720/1280 = 0.5625.
            double videoRatio = (double) mVideoHeight / mVideoWidth;

            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;

            // When both parts of the target size are positive, it replaces the screen size.
            // Example: a 1080×600 target with a 1280×720 video gives width 1080 and height
            // (int)(1080×0.5625) = 607, while the surface buffer stays 1280×720.
            if (targetWidth > 0 && targetHeight > 0) {
                screenWidth = targetWidth;
                screenHeight = targetHeight;
            }
            width = screenWidth;

            height = (int) (width * videoRatio);

            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
            getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
        }
    }


    private void applyFitScreen() {
        ViewGroup.LayoutParams lp = getLayoutParams();

        Pair<Integer, Integer> screenSize = ScreenResolution.getResolution(getContext());
        int screenWidth = screenSize.first;
        int screenHeight = screenSize.second;
        if (mVideoHeight > 0 && mVideoWidth > 0) {

            double videoRatio = (double) mVideoHeight / mVideoWidth;

            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;

            if (targetWidth > 0 && targetHeight > 0) {
                screenWidth = targetWidth;
                screenHeight = targetHeight;
            }
            int width = screenWidth;
            int height = screenHeight;

            // Keeps the video inside the box. With a 1280×720 video, a 1080×700 box gives 1080×607
            // because 700 > 607, while a 1080×500 box gives width (int)(500/0.5625) = 888, so
            // 888×500.
            if (height > (int) (width * videoRatio)) {
                height = (int) (videoRatio * width);
            } else {
                width = (int) (height / videoRatio);
            }

            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
            getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
        }
    }


    public void setTargetSize(int targetWidth, int targetHeight) {
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
        // Also switches to fit-screen mode, so any custom mode has to be set after this call.
        layoutMode = 2;
    }

    public void setCustomizeLayout(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes no touch, so events go back up to the parent.
        return false;
    }

    @Override
    public void pause() {
        super.pause();
        // Reported after the base pause, for every caller of pause.
        notifyStateChanged(4);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        notifyStateChanged(6);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // A prepare that finishes after the view was detached or stopped is dropped with a forced
        // stop, which in turn reports 7.
        if (getParent() == null
                || state != PlayState.PLAY) {
            stop(true);
            return;
        }
        prepared = true;
        notifyStateChanged(3);

        ExceptionReporter.logInfo(getClass(), "onPrepared", "视频第一帧时间 " + (SystemClock.elapsedRealtime() - startTimeMillis) + "ms--" + videoUrl);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                // For unknown errors, only extra -5 stops playback and reports 0; other extras are
                // ignored. Returning true marks every error as handled here.
                if (extra == -5) {
                    stopPlaybackInternal();
                    notifyStateChanged(0);
                }
                break;
            default:
                stopPlaybackInternal();
                notifyStateChanged(0);
                break;
        }
        return true;
    }


    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            // Buffering start reuses state 2, the same code sent when playback starts; buffering
            // end reports 1.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                notifyStateChanged(2);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                notifyStateChanged(1);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public String toString() {
        // The getParent() entry prints true when the view is detached.
        return "mTempState:" + state + ", isPlaying:" + isPlaying() + ", getParent():" + (getParent() == null) + ", url:" + videoUrl;
    }

    public void notifyStateChanged(int state) {
        // State reports are dropped while no listener is set.
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

}
