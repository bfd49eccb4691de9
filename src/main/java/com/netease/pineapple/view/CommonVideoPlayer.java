/*
 * Wraps a CommonVideoView together with a media controller, danmaku overlay, reload view, back
 * button and toolbar, all inflated from one layout. It turns the view's numeric state reports into
 * UI tips, callbacks and resource handling. The loaded flag sends togglePlayback either to a fresh
 * play or to a resume; a stop makes the view report state 7, which resets loaded and releases the
 * danmaku view and the callback. A call-state listener is registered once the stream is prepared
 * and removed on pause or error, and it pauses the video when a call rings or is answered.
 * Fullscreen switches orientation and window flags according to the current orientation.
 */
package com.netease.pineapple.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.callback.VideoPlayerCallback;
import com.netease.pineapple.common.util.StringUtils;
import com.netease.pineapple.common.view.ReloadView;
import com.netease.pineapple.player.PlaybackReporter;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.databinding.CommonVideoPlayerBinding;

import tv.danmaku.ijk.media.widget.MediaController;

public class CommonVideoPlayer extends FrameLayout implements CommonVideoView.StateChangedListener {

    private Context context;
    private CommonVideoPlayerBinding binding;
    /**
     * Set by play(); cleared on reload and on release, so the next toggle loads again instead of
     * resuming.
     */
    private boolean loaded;
    /**
     * Shared with PlaybackReporter, so clearing it in stopPlayer removes every callback queued on
     * it, including any queued by the reporter.
     */
    private Handler handler = new Handler();
    private String videoUrl;
    private VideoPlayerCallback videoPlayerCallback;
    private PlaybackReporter playerHelper;

    private CommonVideoPlayer.MediaControllerListener controllerListener;
    /**
     * The last state reported by the video view, returned by getCommonVideoViewState.
     */
    private int videoState;


    public CommonVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates with attachToRoot set to true, so the player layout becomes this frame's child,
        // and binding exists only after this point.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.common_video_player_layout, this, true);
        bindListeners();
    }

    private void bindListeners() {
        binding.videoView.setOnStateChangedListener(this);

        binding.reloadView.setOnReloadListener(new ReloadView.OnReloadListener() {
            @Override
            public void onReload() {
                loaded = false;
                // Clearing loaded first makes the toggle run a full play() rather than a resume.
                togglePlayback();
            }
        });

        binding.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity mActivity = BaseFragmentActivity.findActivity(context);
                mActivity.onBackPressed();
            }
        });
        bindControllerListeners();
        // Created after the controller listeners are bound; it shares this view's handler and the
        // danmaku view.
        playerHelper = new PlaybackReporter(handler, binding.danmakuView);
    }

    public boolean togglePlayback() {
        // Example: the first call plays from scratch, a call after a pause resumes the existing
        // stream, and a call after a release plays from scratch again.
        return !loaded ? play() : resumePlayer();
    }

    public boolean play() {
        // loaded is set even when the view refuses to start, so the next toggle resumes rather
        // than reloads.
        boolean isStartPlay = binding.videoView.startPlayback(false);
        loaded = true;

        if (!StringUtils.isEmpty(videoUrl)) {
            handleUrl(videoUrl);
        }

        if (getContext() instanceof Activity) {
        }
        return isStartPlay;
    }


    public boolean resumePlayer() {
        // startPlayback(true) keeps the current source and only calls start again, after the
        // reporter has been resumed.
        playerHelper.resume();
        boolean isStartPlay = binding.videoView.startPlayback(true);
        return isStartPlay;
    }

    public void pausePlayer() {
        binding.videoView.pause();
        playerHelper.pause();
    }

    public void stopPlayer(boolean isForce) {
        // Passing null removes every pending callback and message on the handler.
        handler.removeCallbacksAndMessages(null);
        // The view reports state 7, which releases.
        binding.videoView.stop(isForce);
    }

    private void releaseVideo() {
        loaded = false;
        // Runs on state 7: the overlay's comments are cleared, the danmaku view is released, and
        // then the callback is told.
        binding.danmakuView.removeAllDanmakus(true);
        binding.danmakuView.release();
        videoPlayerCallback.onRelease();

        // No call-state listening is left in place after a release.
        unregisterPhoneListener();
        // re-attach the video view at the same position
        ViewGroup viewParent = (ViewGroup) binding.videoView.getParent();
        // Removing and re-adding at the same index detaches and reattaches the video view while
        // keeping its order among its siblings.
        int index = viewParent.indexOfChild(binding.videoView);
        viewParent.removeView(binding.videoView);
        viewParent.addView(binding.videoView, index);
    }

    public long getCurrentPosition() {
        return binding.videoView.getCurrentPosition();
    }

    private void handleUrl(String url) {

    }



    @Override
    public void onStateChanged(int state) {
        // Stored before the switch; a nested report raised inside a case overwrites it, as happens
        // for state 6.
        videoState = state;
        switch (state) {
            case 0:
                // Shows tip 1 for the failure, then falls into the pause handling below.
                binding.reloadView.setTips(1);
                // fall through
            case 4:
                playerHelper.pause();
                if (videoPlayerCallback != null) {
                    videoPlayerCallback.onPause();
                }
                unregisterPhoneListener();
                break;
            case 1:
                binding.reloadView.setTips(3);
                break;
            case 3:
                binding.reloadView.setTips(3);
                // Call monitoring starts only once the stream reports prepared.
                registerPhoneListener();
                break;
            case 5:
                binding.reloadView.setTips(0);
                if (videoPlayerCallback != null) {
                    videoPlayerCallback.onPrepare();
                }
                break;
            case 6:
                binding.reloadView.setTips(3);
                // The forced stop makes the view report 7, which re-enters this method and
                // releases the video before onComplete runs; afterwards videoState reads 7, not 6.
                stopPlayer(true);
                if (videoPlayerCallback != null) {
                    videoPlayerCallback.onComplete();
                }
                break;
            case 7:
                binding.reloadView.setTips(3);
                releaseVideo();
                break;
            default:
                break;
        }
    }

    public void setICommonVideoPlayer(VideoPlayerCallback videoPlayerCallback) {
        this.videoPlayerCallback = videoPlayerCallback;
    }

    public CommonVideoView getVideoView() {
        return binding.videoView;
    }

    public int getCommonVideoViewState() {
        return videoState;
    }

    /**
     * This flag belongs to each player and tracks whether its own listener is registered.
     */
    private boolean phoneListening;

    /**
     * 移除通话监听
     */
    public void unregisterPhoneListener() {
        // Calls made while no listener is registered do nothing.
        if (phoneListening) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneListening = false;
        }
    }

    /**
     * 注册通话监听
     */
    public void registerPhoneListener() {
        // The flag keeps the same listener from being registered twice; LISTEN_CALL_STATE delivers
        // call-state changes to onCallStateChanged.
        if (!phoneListening) {
            //注册通话监听器
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            phoneListening = true;
        }
    }

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:// 响铃中
                case TelephonyManager.CALL_STATE_OFFHOOK:// 通话中
                    // Pausing makes the view report state 4, which unregisters this listener, so
                    // call monitoring stays off until the view next reports state 3.
                    pausePlayer();
                    break;
                default:
                    break;
            }
        }
    };

    private void bindControllerListeners() {
        binding.mediaController.setInstantSeeking(false);
        binding.videoView.setMediaController(binding.mediaController);

        // Looked up in this frame's view tree, which includes the controller's buttons.
        findViewById(R.id.mediacontroller_zoom_in_out).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullscreen();
            }
        });

        SeekBar movieSeekBar = (SeekBar) binding.mediaController.findViewById(R.id.mediacontroller_seekbar);
        // Installing this listener replaces the controller's own, so each callback forwards to the
        // controller's mSeekListener to keep its seek handling.
        movieSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.mediaController.mSeekListener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The outside listener hears about a seek start before the controller handles it.
                if (controllerListener != null)
                    controllerListener.onSeekStarted();
                binding.mediaController.mSeekListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                binding.mediaController.mSeekListener.onStopTrackingTouch(seekBar);
            }
        });

        ImageButton pausePlayButton = (ImageButton) binding.mediaController.findViewById(R.id.mediacontroller_play_pause);
        // Uses the same forwarding pattern: the outside listener is told first, and then the
        // controller's own pause handler runs.
        pausePlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerListener != null)
                    controllerListener.onPlayPauseClicked();
                binding.mediaController.mPauseListener.onClick(v);
            }
        });
    }

    public MediaController getMediaController() {
        return binding.mediaController;
    }

    public ViewGroup getToolBar() {
        return binding.toolBar;
    }

    public void toggleFullscreen() {
        Activity mActivity = BaseFragmentActivity.findActivity(context);

        // The current orientation decides the direction: portrait enters landscape fullscreen, and
        // any other orientation returns to portrait.
        if (BaseFragmentActivity.isPortrait(context)) {
            // 全屏
            if (controllerListener != null)
                controllerListener.onEnterFullscreen();

            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            ImageButton fullscreenToggleButton = (ImageButton) binding.mediaController.findViewById(R.id.mediacontroller_zoom_in_out);
            fullscreenToggleButton.setImageResource(R.drawable.video_player_zoom_in);
            // The toolbar is shown only in fullscreen.
            binding.toolBar.setVisibility(View.VISIBLE);
        } else {
            // 全屏取消
            if (controllerListener != null)
                controllerListener.onExitFullscreen();

            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            ImageButton fullscreenToggleButton = (ImageButton) binding.mediaController.findViewById(R.id.mediacontroller_zoom_in_out);
            fullscreenToggleButton.setImageResource(R.drawable.video_player_zoom_out);
            // INVISIBLE rather than GONE keeps the toolbar's space in the layout.
            binding.toolBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setMediaControllerListener(CommonVideoPlayer.MediaControllerListener listener) {
        controllerListener = listener;
    }

    /**
     * An optional observer, set through setMediaControllerListener; every call site checks it for
     * null before notifying it.
     */
    interface MediaControllerListener {
        void onSeekStarted();

        void onEnterFullscreen();

        void onExitFullscreen();

        void onPlayPauseClicked();
    }
}
