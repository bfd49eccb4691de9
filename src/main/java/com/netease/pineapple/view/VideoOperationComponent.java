/*
 * Drives the video player's overlay controls: a cover image, previous/play/next buttons, a media
 * controller, a small progress bar, a traffic tips mask, and a play-end panel with replay, share
 * and a five-step next-video countdown ring. onFinishInflate binds every child view and click
 * handler, so the inflated layout must contain each looked-up ID. Callers then pass the video,
 * danmaku component and player callback through setVideoData and the dispatcher through
 * setILiveEventDispatcher. Clicks and controller show/hide become integer codes sent to that
 * dispatcher, while zoom clicks go to the shared OrientationHelper. The view is registered with
 * the default EventBus only while it is attached to a window.
 */
package com.netease.pineapple.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.cm.core.ImageLoaderCore;
import com.netease.cm.core.module.image.internal.request.ImageRequestBuilder;
import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.common.util.AppConstants;
import com.netease.pineapple.constant.ImageDefaults;
import com.netease.pineapple.dispatch.EventDispatcher;
import com.netease.pineapple.event.VideoEvent;
import com.netease.pineapple.helper.ImageLoader;
import com.netease.pineapple.helper.OrientationHelper;
import com.netease.pineapple.network.api.share.ShareUrlHelper;
import com.netease.pineapple.player.PlayerCallback;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.activity.VideoActivity;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.share.VideoShareUrls;
import com.netease.pineapple.vcr.view.SharePopWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.widget.MediaController;

/**
 * One onClick handles every bound child by switching on the view ID, so each new clickable child
 * needs both a setOnClickListener(this) in onFinishInflate and a case in onClick.
 */
public class VideoOperationComponent extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and later cast to ShareActivity, VideoActivity or Activity by
     * share, setOrientation and the play-end back button, so those paths depend on which activity
     * inflated this view.
     */
    private Context context;

    public View operationBar;
    public TextView titleView;
    public ImageView backButton;
    private View playButtonContainer;
    private View preButton;
    private View nextButton;
    private View countDownLayout;
    private View cancelCountDownButton;
    private CircleBar countDownProgress;
    private ImageView playEndZoomButton;
    private TextView videoEndTimeView;
    private TextView nextVideoTitleView;
    private ImageView playButton;
    private View nextVideoTitleLayout;
    private ImageView coverView;
    private ProgressBar smallProgressBar;
    private View shareLayout;
    private ImageButton zoomButton;
    /**
     * Besides showing playback controls, it also swaps the icon of playButton through
     * setPlayPauseIcons.
     */
    private VideoPlayerMediaController mediaController;
    /**
     * Null until setILiveEventDispatcher runs; click cases check for null, but the shown/hidden
     * listeners installed in setVideoData call it directly, so it must be set before the
     * controller is first shown.
     */
    private EventDispatcher eventDispatcher;

    private View extraOptLayout;
    private View playEndLayout;
    private View maskTextTipsLayout;
    private TextView maskTipsTopText;
    private TextView maskTipsBelowText;
    private View maskTipsBelowLayout;
    private View replayButton;
    private View playEndLayoutBack;
    private View weixinFriendButton;
    private View weixinCircleButton;

    /**
     * Set only by setVideoData; share reads it, so sharing before setVideoData has no item to
     * read.
     */
    private VideoItemBean videoItem;
    private VideoDanmakuComponent danmakuComponent;
    private PlayerCallback playerCallback;

    /**
     * All constructors chain down to the three-argument form, which stores the context for the
     * later casts.
     */
    public VideoOperationComponent(Context context) {
        this(context, null);
    }

    public VideoOperationComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoOperationComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * With the widescreen flag, height is forced from width at 16:9, e.g. a width of 1080 gives
     * 1080 * 9 / 16 = 607 by integer division; getDefaultSize returns 0 for an UNSPECIFIED width,
     * which yields a 0 x 0 view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keep a 16:9 aspect ratio based on the measured width
        if (AppConstants.useWidescreenRatio(getContext())) {
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = width * 9 / 16;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Looks up children and wires listeners once the layout is inflated; any missing ID here fails
     * with a null dereference on the next call.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = findViewById(R.id.video_player_front_cover);

        playButtonContainer = findViewById(R.id.play_btn_container);
        preButton = findViewById(R.id.play_pre_btn);
        preButton.setOnClickListener(this);
        nextButton = findViewById(R.id.play_next_btn);
        nextButton.setOnClickListener(this);
        playButton = findViewById(R.id.video_action_play);
        playButton.setOnClickListener(this);
        nextVideoTitleLayout = findViewById(R.id.next_video_title_layout);
        playEndZoomButton = findViewById(R.id.play_end_video_zoom_btn);
        playEndZoomButton.setOnClickListener(this);
        videoEndTimeView = findViewById(R.id.video_end_time);
        nextVideoTitleView = findViewById(R.id.next_video_title);
        smallProgressBar = (ProgressBar) findViewById(R.id.small_progress);
        // Sets the scale used by setSmallProgress, so callers pass values from 0 to 1000, e.g. 500
        // fills half the bar.
        smallProgressBar.setMax(1000);
        shareLayout = findViewById(R.id.share_layout);
        countDownLayout = findViewById(R.id.count_down_layout);
        cancelCountDownButton = findViewById(R.id.cancel_count_down);
        cancelCountDownButton.setOnClickListener(this);
        countDownProgress = (CircleBar) findViewById(R.id.count_down_progress);
        countDownProgress.setColor(Color.WHITE);
        countDownProgress.setBorderColor(Color.TRANSPARENT);
        // Max and progress both 5 so the ring starts full, matching the five steps passed in
        // startCountDown.
        countDownProgress.setMax(5);
        countDownProgress.setProgress(5);
        countDownProgress.setOnClickListener(this);
        // When the ring's countdown ends, code 1021 is dispatched, if a dispatcher is set.
        countDownProgress.setCountDownListener(new CircleBar.CountDownListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1021);
                }
            }
        });

        zoomButton = (ImageButton) findViewById(R.id.mediacontroller_zoom_in_out);
        mediaController = (VideoPlayerMediaController) findViewById(R.id.live_video_mediacontroller);
        // Links the large centre play button to the controller so its play/pause drawables follow
        // playback state.
        mediaController.setPlayPauseIcons(playButton, R.drawable.vcr_player_btn_play, R.drawable.vcr_player_btn_pause);

        //操作栏
        operationBar = findViewById(R.id.video_player_operation_bar);
        backButton = (ImageView) operationBar.findViewById(R.id.video_player_operation_back);
        titleView = (TextView) operationBar.findViewById(R.id.video_player_operation_title);

        extraOptLayout = findViewById(R.id.extra_opt_layout);
        maskTipsTopText = (TextView) findViewById(R.id.opt_mask_tips_top_txt);
        maskTipsBelowText = (TextView) findViewById(R.id.opt_mask_tips_below_txt);
        maskTipsBelowLayout = findViewById(R.id.opt_mask_tips_below_layout);
        maskTipsBelowLayout.setOnClickListener(this);
        playEndLayout = findViewById(R.id.play_end_layout);
        maskTextTipsLayout = findViewById(R.id.opt_mask_text_tips_layout);

        replayButton = findViewById(R.id.replay_btn);
        replayButton.setOnClickListener(this);
        weixinCircleButton = findViewById(R.id.weixin_circle);
        weixinCircleButton.setOnClickListener(this);
        weixinFriendButton = findViewById(R.id.weixin_friend);
        weixinFriendButton.setOnClickListener(this);
        findViewById(R.id.weibo_circle).setOnClickListener(this);
        findViewById(R.id.qq_zone).setOnClickListener(this);
        playEndLayoutBack = findViewById(R.id.play_end_layout_back);
        playEndLayoutBack.setOnClickListener(this);

        coverView.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        ((ImageButton) mediaController.findViewById(R.id.mediacontroller_play_pause)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.mPauseListener.onClick(v);
            }
        });

        ((SeekBar) mediaController.findViewById(R.id.mediacontroller_seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mediaController.mSeekListener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mediaController.mSeekListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaController.mSeekListener.onStopTrackingTouch(seekBar);

                if (BaseFragmentActivity.isLandscape(context)) {
                }
            }
        });
    }

    /**
     * Fills the end-time label; setVideoData writes the same view with the item's duration string.
     */
    private void setVideoEndTime(String videoEndTime) {
        videoEndTimeView.setText(videoEndTime);
    }

    /**
     * Has the same effect as a click on the controller's play/pause button, passing that button as
     * the source view; any exception thrown is dropped and nothing else happens.
     */
    public void pausePlayback() {

        try {
            mediaController.mPauseListener.onClick(mediaController.findViewById(R.id.mediacontroller_play_pause));
        } catch (Exception e) {
        }
    }

    /**
     * Takes a value on the 0..1000 scale set in onFinishInflate.
     */
    public void setSmallProgress(int progress) {
        smallProgressBar.setProgress(progress);
    }

    /**
     * Hiding uses GONE, so the bar takes no space while hidden.
     */
    public void setSmallProgressVisible(boolean visible) {
        if (visible) {
            smallProgressBar.setVisibility(VISIBLE);
        } else {
            smallProgressBar.setVisibility(GONE);
        }
    }

    /**
     * Stores the item and collaborators, loads the cover and installs show/hide listeners, so it
     * must run before share, and the dispatcher should be set before the controller appears.
     */
    public void setVideoData(VideoItemBean videoData, VideoDanmakuComponent danmakuComponent,
                             final PlayerCallback playerCallback) {
        this.videoItem = videoData;
        this.danmakuComponent = danmakuComponent;
        this.playerCallback = playerCallback;
        setCover(videoItem.getCover());
        // The centre button container is shown and hidden together with the controller, and codes
        // 1012 and 1013 report each change.
        mediaController.setOnShownListener(new MediaController.OnShownListener() {
            @Override
            public void onShown() {
                playButtonContainer.setVisibility(View.VISIBLE);
                eventDispatcher.dispatch(1012);
            }
        });
        mediaController.setOnHiddenListener(new MediaController.OnHiddenListener() {
            @Override
            public void onHidden() {

                playButtonContainer.setVisibility(View.GONE);
                eventDispatcher.dispatch(1013);
            }
        });
        videoEndTimeView.setText(videoItem.getDurationStr());
    }

    /**
     * Prefers a local copy of the cover found by ImageLoader.findLocalImage, resized to a
     * COVER_SIZE square; when that lookup returns null or empty, the URL is loaded instead.
     */
    public void setCover(String coverUrl) {

        String localImg = ImageLoader.findLocalImage(coverUrl, ImageDefaults.COVER_SIZE);
        if (!TextUtils.isEmpty(localImg)) {
            ImageLoader.loadImage(coverView, ImageLoaderCore.getInstance().load(localImg),
                    new ImageRequestBuilder().resize(ImageDefaults.COVER_SIZE,
                            ImageDefaults.COVER_SIZE).build());

        } else {
            ImageLoader.loadUrl(coverView, coverUrl, ImageDefaults.COVER_SIZE);
        }

    }

    /**
     * Hiding uses GONE, unlike hideCover, which uses INVISIBLE and keeps the cover's space.
     */
    public void setCoverVisible(boolean visible) {
        if (visible) {
            coverView.setVisibility(VISIBLE);
        } else {
            coverView.setVisibility(GONE);
        }
    }

    /**
     * The target ID is the item's id when it has a non-empty topic id, otherwise its vid; for
     * example, an empty topic id with vid "V1" gives targetId "V1" and a share URL built from the
     * empty topic id and "V1". The shareType argument picks the channel, while info.shareType is
     * always 1. Nothing is shared unless the context is a ShareActivity.
     */
    public void share(int shareType) {
        String targetId = "";
        if (!TextUtils.isEmpty(videoItem.getTopicId())) {
            targetId = videoItem.getId();
        } else {
            targetId = videoItem.getVid();
        }
        SharePopWindow.ShareInfo info = new SharePopWindow.ShareInfo(ShareUrlHelper.buildUrl("special", null),
                VideoShareUrls.buildUrl(videoItem.getTopicId(), targetId), null, videoItem.getCover(),
                videoItem.getTitle(), videoItem.getTopic().getShareNameDes());
        info.shareType = 1;
        info.targetId = targetId;
        if (context instanceof ShareActivity) {
            ((ShareActivity) context).getShareHelper().share((Activity) context, shareType, info.url, info.img,
                    info.image,
                    info.title, info.description, info.transaction, info.targetId, info.shareType);
        }
    }

    /**
     * Maps each bound child to an action; codes are only sent when a dispatcher has been set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opt_mask_tips_below_layout:
                // The tips button hides the extra layer before dispatching 1018.
                setPlayEndVisible(false, -1);
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1018);
                }
                break;
            case R.id.play_end_video_zoom_btn:
                toggleZoom();
                break;
            // Goes through pausePlayback, so the centre button acts exactly like the controller's
            // play/pause button.
            case R.id.video_action_play:
                pausePlayback();
                break;
            case R.id.video_player_front_cover:
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1011);
                }
                break;
            case R.id.play_pre_btn:
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1022);
                }
                break;
            case R.id.play_next_btn:
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1020);
                }
                break;
            // The controller zoom button and the top-bar back button both only toggle orientation.
            case R.id.mediacontroller_zoom_in_out:
                toggleZoom();
                break;
            case R.id.video_player_operation_back:
                toggleZoom();
                break;
            // Hides the play-end layer, then dispatches 1017.
            case R.id.replay_btn:
                setPlayEndVisible(false, -1);
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1017);
                }
                break;

            // Each of the four share buttons maps to a share channel code: 0, 1, 2 and 4.
            case R.id.weixin_circle:
                share(0);
                break;
            case R.id.weixin_friend:
                share(1);
                break;
            case R.id.weibo_circle:
                share(2);
                break;
            case R.id.qq_zone:
                share(4);
                break;
            // On the play-end back button, landscape finishes the hosting activity, if the context
            // is one, and portrait toggles orientation.
            case R.id.play_end_layout_back:
                if (BaseFragmentActivity.isLandscape(context)) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    toggleZoom();
                }

                break;
            // Switching to style 0 stops and empties the countdown ring and shows the share row in
            // its place.
            case R.id.cancel_count_down:
                setPlayEndVisible(true, 0);
                break;
            // Tapping the ring dispatches 1020, the same code as the next button.
            case R.id.count_down_progress:
                if (eventDispatcher != null) {
                    eventDispatcher.dispatch(1020);
                }
                break;
        }
    }

    /**
     * Uses the helper instance obtained from the application context, so every caller toggles the
     * same state.
     */
    public void toggleZoom() {
        OrientationHelper.getInstance(context.getApplicationContext()).toggle();
    }

    /**
     * The context must be a VideoActivity or the cast throws. Both branches request the given
     * orientation; the icon follows what isLandscape reports at call time: landscape gets the
     * zoom-in drawable and portrait gets zoom-out.
     */
    public void setOrientation(int orientation) {
        ((VideoActivity) context).markRotationPending();
        Activity activity = BaseFragmentActivity.getActivity(context);
        if (BaseFragmentActivity.isLandscape(context)) {
            //全屏
            activity.setRequestedOrientation(orientation);
            updateZoomIcon(Configuration.ORIENTATION_LANDSCAPE);

        } else if (!BaseFragmentActivity.isLandscape(context)) {
            //退出全屏
            activity.setRequestedOrientation(orientation);
            updateZoomIcon(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Updates both zoom buttons together; values other than landscape or portrait leave the icons
     * unchanged.
     */
    public void updateZoomIcon(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            zoomButton.setImageResource(R.drawable.video_player_zoom_in);
            playEndZoomButton.setImageResource(R.drawable.video_player_zoom_in);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            zoomButton.setImageResource(R.drawable.video_player_zoom_out);
            playEndZoomButton.setImageResource(R.drawable.video_player_zoom_out);
        }
    }

    /**
     * In landscape this view's layout params must be CollapsingToolbarLayout.LayoutParams, or the
     * cast throws. The controller then gets a fixed height from a dimension resource; in portrait
     * it wraps its content.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            CollapsingToolbarLayout.LayoutParams param =
                    (CollapsingToolbarLayout.LayoutParams) this.getLayoutParams();
            param.width = LayoutParams.MATCH_PARENT;

            RelativeLayout.LayoutParams controlParam =
                    (RelativeLayout.LayoutParams) mediaController.getLayoutParams();
            controlParam.width = LayoutParams.MATCH_PARENT;
            controlParam.height = getResources().getDimensionPixelOffset(
                    R.dimen.video_player_componnent_controller_horizontal_height);

        } else {
            RelativeLayout.LayoutParams controlParam =
                    (RelativeLayout.LayoutParams) mediaController.getLayoutParams();
            controlParam.width = LayoutParams.MATCH_PARENT;
            controlParam.height = LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * INVISIBLE keeps the cover's layout space.
     */
    public void hideCover() {
        coverView.setVisibility(INVISIBLE);
    }

    /**
     * The flag selects the mask background or a transparent one, while the int is applied as-is to
     * the operation bar's visibility, so the two can be set independently.
     */
    public void setMaskVisible(boolean visible, int visibility) {
        if (visible) {
            setBackgroundResource(R.drawable.video_player_front_mask);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        findViewById(R.id.video_player_operation_bar).setVisibility(visibility);
    }

    /**
     * Returns true only when it issued a zoom click, which runs through onClick to toggleZoom; in
     * landscape it does nothing and returns false.
     */
    public boolean clickZoomIfPortrait() {
        if (!BaseFragmentActivity.isLandscape(context)) {
            zoomButton.performClick();
            return true;
        }
        return false;
    }

    public MediaController getMediaController() {
        return mediaController;
    }

    public void setILiveEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    /**
     * Showing fills the tips text, shows cover, extra layer and tips mask, hides the play-end
     * panel and the controller. Hiding hides only the extra layer and tips mask, and the cover
     * keeps its current visibility.
     */
    public void showTrafficTips(boolean show) {
        String topTxt, bottomTxt;
        if (show) {
            topTxt = "即将使用流量播放";
            bottomTxt = "继续播放";
            setTipsText(topTxt, bottomTxt);
            coverView.setVisibility(View.VISIBLE);
            extraOptLayout.setVisibility(View.VISIBLE);

            maskTextTipsLayout.setVisibility(View.VISIBLE);
            playEndLayout.setVisibility(View.GONE);

            mediaController.hide();

        } else {
            extraOptLayout.setVisibility(View.GONE);
            maskTextTipsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only while both the extra layer and the tips mask are visible, so an extra layer
     * showing the play-end panel gives false.
     */
    public boolean isTipsShowing() {
        return extraOptLayout.getVisibility() == View.VISIBLE && maskTextTipsLayout.getVisibility() == View.VISIBLE;
    }

    public void setExtraOptVisible(boolean visible) {
        if (visible) {
            extraOptLayout.setVisibility(View.VISIBLE);
        } else {
            extraOptLayout.setVisibility(View.GONE);
        }
    }

    public boolean isExtraOptVisible() {
        return extraOptLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * INVISIBLE keeps the button's layout slot.
     */
    public void setBackVisible(boolean visibile) {
        playEndLayoutBack.setVisibility(visibile ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Passes 5 steps and 5 * 1000 as arguments, matching the ring's max of 5; when it completes,
     * the listener dispatches 1021.
     */
    public void startCountDown() {
        countDownProgress.startCountDown(5, 5 * 1000);
    }

    /**
     * Progress is set to 0 after stopping, so a stopped ring shows empty rather than the full ring
     * it starts with.
     */
    public void stopCountDown() {
        countDownProgress.stopCountDown();
        countDownProgress.setProgress(0);
    }

    /**
     * True only when the extra layer and the countdown layout are both visible, as after style 1.
     */
    public boolean isCountDownShowing() {
        return extraOptLayout.getVisibility() == View.VISIBLE && countDownLayout.getVisibility() == View.VISIBLE;
    }

    // style 0: play end without next video, style 1: play end with next video count down
    public void setPlayEndVisible(boolean visible, int style) {
        if (visible) {

            if (style == 0) {
                coverView.setVisibility(View.VISIBLE);
                extraOptLayout.setVisibility(View.VISIBLE);
                playEndLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);

                countDownLayout.setVisibility(View.GONE);
                maskTextTipsLayout.setVisibility(View.GONE);
                nextVideoTitleLayout.setVisibility(View.GONE);
                // Stopping here resets the ring whenever the plain end screen replaces the
                // countdown, as in the cancel button path.
                stopCountDown();

            } else if (style == 1) {
                coverView.setVisibility(View.VISIBLE);
                extraOptLayout.setVisibility(View.VISIBLE);

                playEndLayout.setVisibility(View.VISIBLE);

                countDownLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);

                maskTextTipsLayout.setVisibility(View.GONE);
                nextVideoTitleLayout.setVisibility(View.VISIBLE);

            }

            // The controller is hidden for every visible style so it cannot cover the end panel.
            mediaController.hide();

        } else {
            extraOptLayout.setVisibility(View.GONE);
        }
    }

    public void setNextVideoTitle(String nextVideoTitrlTitle) {
        nextVideoTitleView.setText(nextVideoTitrlTitle);
    }

    /**
     * Sets both lines of the tips mask; showTrafficTips calls this with its own pair of strings.
     */
    public void setTipsText(String top, String bottom) {
        maskTipsTopText.setText(top);
        maskTipsBelowText.setText(bottom);
    }


    /**
     * Registration on attach is paired with unregistration on detach, so events arrive only while
     * the view is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEvent liveEvent) {
    }

    /**
     * INVISIBLE keeps the button's space so the centre controls do not shift.
     */
    public void setNextButtonVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same as setNextButtonVisible, applied to the previous button.
     */
    public void setPreButtonVisible(boolean visible) {
        preButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
