/*
 * Hosts the video player inside a relative layout that, in portrait, forces a 16:9 height from the
 * measured width. After inflation it finds the load-tips and video children, registers a
 * call-state listener and builds a gesture helper. startPlayback then sets up the video view with
 * this component as its prepared, buffering, error, completion, info and progress listener, and
 * starts it. Player callbacks funnel into setPlayState, which updates the load tips and forwards
 * numeric events to the optional EventDispatcher. release stops playback and removes the
 * call-state listener that was registered at inflation.
 */
package com.netease.pineapple.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.log.ExceptionReporter;
import com.netease.pineapple.common.util.AppConstants;
import com.netease.pineapple.common.view.ReloadView;
import com.netease.pineapple.gesture.VideoGestureListener;
import com.netease.pineapple.player.EventDispatcher;
import com.netease.pineapple.player.VideoGestureHelper;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.stats.StatsReporter;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;

public class VideoPlayerComponent extends RelativeLayout implements VideoGestureListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, tv.danmaku.ijk.media.widget.VideoView.OnProgressChangListener {

    /**
     * Set through setILiveEventDispatcher, which also hands it to the video view. It may stay
     * null, so every dispatch checks it first.
     */
    protected EventDispatcher eventDispatcher;
    protected LoadTipsView loadTipsView;
    protected VideoView videoView;
    protected VideoItemBean videoItem;
    /**
     * Monotonic time taken when startPlayback begins loading. onPrepared subtracts it to get the
     * time to first frame in milliseconds.
     */
    private long playStartTime;
    /**
     * Wall-clock start time as a string. It is sent with both the start and end load stats, so the
     * two reports carry the same key.
     */
    protected String loadStartTimestamp;
    private MediaController mediaController;
    /**
     * Source tag passed unchanged to StatsReporter on load start and on load end.
     */
    private String from;

    public VideoPlayerComponent(Context context) {
        this(context, null);
    }

    public VideoPlayerComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept in the field declared further down. It is used for the telephony service and for
        // the gesture helper.
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In portrait the height comes from the width. For example, a width of 1080 gives
        // 1080*9/16 = 607 with integer division, and both values are passed as EXACTLY specs. In
        // landscape the parent's specs are used unchanged.
        if (AppConstants.isPortrait(getContext())) {
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = width * 9 / 16;
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registered here and removed in release. The listener is a single field instance, so the
        // same object can be unregistered.
        registerPhoneListener();
        loadTipsView = (LoadTipsView) findViewById(R.id.video_load_tips);
        // Retrying from the tips view restarts playback with whatever videoItem is current.
        loadTipsView.setOnReloadListener(new ReloadView.OnReloadListener() {

            @Override
            public void onReload() {
                startPlayback();
            }
        });
        // Created only after the children are inflated, so setGestureEnabled does nothing before
        // this point.
        videoGestureHelper = new VideoGestureHelper(context, this, this, this);
        videoView = (VideoView) findViewById(R.id.live_video_view);
    }

    /**
     * Progress, volume and brightness gestures are switched together; they can't be set separately
     * here.
     */
    public void setGestureEnabled(boolean enable) {
        if (videoGestureHelper != null) {
            videoGestureHelper.setProgressGestureEnabled(enable);
            videoGestureHelper.setVolumeGestureEnabled(enable);
            videoGestureHelper.setBrightnessGestureEnabled(enable);

        }
    }

    public void setTipsBackgroundBlack() {
        loadTipsView.setBackgroundColor(Color.BLACK);
    }

    public void setTipsBackgroundTranslucent() {
        // Semi-transparent black: the leading 49 in the ARGB string is the alpha byte.
        loadTipsView.setBackgroundColor(Color.parseColor("#49000000"));
    }

    /**
     * A null controller keeps the previous one. Each controller that is given has instant seeking
     * turned off.
     */
    public void setVideoAndController(VideoItemBean videoItem, MediaController mediaController) {
        this.videoItem = videoItem;

        if (mediaController != null) {
            this.mediaController = mediaController;
            this.mediaController.setInstantSeeking(false);
        }

    }

    public MediaController getMediaController() {

        return this.mediaController;
    }

    public boolean startPlayback() {
        // With no item or URL, error state 0 is shown and false is returned. With no videoView,
        // false is also returned, but no state change is made.
        if (videoItem == null || TextUtils.isEmpty(videoItem.getVideoUrl())) {
            setPlayState(0);
            ExceptionReporter.report("请求播放fail");
        } else if (videoView != null) {
            // An earlier stream is stopped first so that the new URL replaces it.
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView.setMediaController(mediaController);
            videoView.setOpenMediaCodec(false);
            videoView.setPauseInBackground(false);
            videoView.setBufferStrategy(1);
            // Uses this component's layout params as the custom box. That also switches the video
            // view to layout mode 2, so setVideoLayout fits the video inside that box.
            videoView.setCustomSize(getLayoutParams().width, getLayoutParams().height);
            videoView.setCustomizeLayout(2);
            videoView.setVideoLayout(2);
            // This component receives every player callback, and those callbacks drive
            // setPlayState.
            videoView.setOnPreparedListener(this);
            videoView.setOnBufferingUpdateListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnProgressChangListener(this);
            // Seeks to the item's saved position while switching to the item's URL.
            videoView.seekAndChangeUrl(videoItem.getPosition(), videoItem.getVideoUrl());

            videoView.requestFocus();
            videoView.start();
            // State 2 shows the loading tips and dispatches 1003 before the player reports
            // anything back.
            setPlayState(2);

            Object activity = BaseFragmentActivity.findActivity(context);
            if (activity instanceof Activity) {
            }

            ExceptionReporter.report("请求播放success");

            // Timing is captured after start is requested. onPrepared later reports the elapsed
            // time and the end stats with this same timestamp.
            playStartTime = SystemClock.elapsedRealtime();
            loadStartTimestamp = String.valueOf(System.currentTimeMillis());
            StatsReporter.report(videoItem.getId(),videoItem.getVid(),videoItem.getTopic().getId(),"视频详情",loadStartTimestamp,"start","videoload",from);
            return true;
        }
        return false;
    }

    public void release() {
        // Exceptions from stopping are swallowed so that the phone listener is still unregistered.
        if (videoView != null) {
            try {
                videoView.stopPlayback();
            } catch (Exception e) {

            }
        }
        unregisterPhoneListener();
    }

    /**
     * Dispatches 1007 once per call. Ringing or off-hook sets callInProgress, so going from
     * ringing to off-hook does not dispatch again. Idle clears the flag for the next call.
     */
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {

        private boolean callInProgress = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (callInProgress) {
                        callInProgress = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!callInProgress && eventDispatcher != null) {
                        eventDispatcher.dispatch(1007);
                        callInProgress = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void unregisterPhoneListener() {
        TelephonyManager tmr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE stops call-state updates for this listener instance.
        tmr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private void registerPhoneListener() {
        TelephonyManager tmr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tmr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public VideoView getVideoView() {
        return videoView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations reapply the custom size and layout mode 2. The video view is then
        // removed and re-added at the same child index so it is laid out again with the new size.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.setCustomSize(getLayoutParams().width, getLayoutParams().height);
            videoView.setCustomizeLayout(2);
            videoView.setVideoLayout(2);
            int index = indexOfChild(videoView);
            removeView(videoView);
            addView(videoView, index);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoView.setCustomSize(getLayoutParams().width, getLayoutParams().height);
            videoView.setCustomizeLayout(2);
            videoView.setVideoLayout(2);
            int index = indexOfChild(videoView);
            removeView(videoView);
            addView(videoView, index);
        }

    }

    protected VideoGestureHelper videoGestureHelper;
    /**
     * When true, the next buffering-end state clears the tips layout background and resets this
     * flag to false.
     */
    private boolean tipsBackgroundCleared = false;

    /**
     * Updates the load tips and notifies the dispatcher for the given play state.
     */
    public void setPlayState(int playState) {

        // State mapping: 0 shows error tips and dispatches 1004; 1 ends buffering; 2 is loading; 3
        // is prepared; 4 dispatches 1006; 5 dispatches completion 1015; 6 marks the first rendered
        // frame and only sets tips 3. Values outside 0 to 6 do nothing.
        switch (playState) {
            case 0:
                loadTipsView.setTips(1);
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1004);
                }
                break;
            case 1:
                // The tips change is posted to run 150 ms later on the tips view, while event 1005
                // is dispatched right away.
                loadTipsView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadTipsView.setTips(3);
                    }
                }, 150);
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1005);
                }
                if (tipsBackgroundCleared) {
                    loadTipsView.findViewById(R.id.tips_layout_rl).setBackgroundColor(0);
                    tipsBackgroundCleared = false;
                }
                break;
            case 2:
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1003);
                }
                loadTipsView.setTips(0);
                break;
            case 3:
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1001);
                }
                break;
            case 4:
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1006);
                }
                break;
            case 5:
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1015);
                }
                break;
            case 6:
                loadTipsView.setTips(3);
                break;
            default:
                break;
        }

    }


    protected Context context;

    public void setILiveEventDispatcher(EventDispatcher eventDispatcher2) {
        this.eventDispatcher = eventDispatcher2;
        // Needs onFinishInflate to have run first, because videoView is used without a null check.
        videoView.setILiveEventDispatcher(eventDispatcher2);
    }

    @Override
    public void onProgressChange(int totleMs, int curPosition) {
        // Each progress tick logs the current position and dispatches 1019.
        ExceptionReporter.reportWithTag("IMediaPlayer", "curPosition = " + curPosition);
        if (eventDispatcher != null) {
            eventDispatcher.dispatch(1019);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        ExceptionReporter.reportWithTag("IMediaPlayer", "onBufferingUpdate = " + percent);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        setPlayState(5);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The pair what 1 with extra -5 only stops playback and shows no error tips. Any other
        // error goes to state 0. Returning true marks the error as handled.
        if (what == 1 && extra == -5) {
            if (videoView != null) {
                videoView.stopPlayback();
            }
        } else {
            setPlayState(0);
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Rendering start maps to state 6, buffering start to state 2 (loading), and buffering end
        // to state 1. Other info codes are ignored.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                setPlayState(6);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                setPlayState(2);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                setPlayState(1);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * true shows tips 0, the same as the loading state; false shows tips 3.
     */
    public void setLoadTipsLoading(boolean loading) {
        if (loading) {
            loadTipsView.setTips(0);
        } else {
            loadTipsView.setTips(3);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        setPlayState(3);
        if (videoItem != null) {
            // For example, if the player is prepared 850 ms after startPlayback stamped
            // playStartTime, the message reads 850ms followed by the URL.
            String message = "视频第一帧时间 " + (SystemClock.elapsedRealtime() - playStartTime) + "ms--" + videoItem.getVideoUrl();
            StatsReporter.report(videoItem.getId(),videoItem.getVid(),videoItem.getTopic().getId(),"视频详情",loadStartTimestamp,"end","videoload",from);
            ExceptionReporter.reportFrom(this.getClass(), "onPrepared", message);

        }

    }

    /**
     * Gesture callbacks from VideoGestureHelper act directly on the video view. Seeks go through
     * VideoView.seekTo, which also dispatches 1014.
     */
    @Override
    public void toggleControls() {
        videoView.toggleMediaControlsVisiblity();
    }

    @Override
    public void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    @Override
    public void hideControls() {

        mediaController.hide();
    }

    @Override
    public long onSeekForward(long position) {
        videoView.seekTo(position);
        return position;
    }

    @Override
    public long onSeekBackward(long position) {
        videoView.seekTo(position);
        return position;
    }

    @Override
    public long getVideoTotleTime() {
        return videoView.getDuration();
    }

    @Override
    public long getVideoCurrentTime() {
        return videoView.getCurrentPosition();
    }

    public VideoGestureHelper getVideoGestureHelper() {
        return videoGestureHelper;
    }

    public boolean isPlaying() {
        // Returns false until inflation has found the video view.
        return videoView != null ? videoView.isPlaying() : false;
    }

}
