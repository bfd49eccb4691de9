/*
 * Runs a video detail screen: a player with danmaku and operation overlays sits in a collapsing
 * app bar above a related list that a VideoDetailPresenter drives. onCreate reads the video bean
 * from the intent, builds the list through CommonListActivity.Builder, binds the views and then
 * calls prepareVideo. prepareVideo plays the bean at once when it is complete; otherwise
 * fetchVideoDetail requests it, and on success replaces currentVideo and calls prepareVideo again
 * with changeDetail false, so the request is not repeated. currentVideo, startTime and playHistory
 * are shared state: start, seek, stop and end of playback, and the page lifecycle, all report
 * statistics against currentVideo and startTime, and playHistory drives previous-video navigation.
 * Call order matters: readIntentData must run before the builder and before initViews, and
 * listPresenter exists only once the builder has called createListPresenter.
 */
package com.netease.pineapple.vcr.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.activity.CommonListActivity;
import com.netease.pineapple.activity.VideoCommonListShareActivity;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.list.manager.ListManager;
import com.netease.pineapple.common.list.model.ListItem;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.common.listener.OnNetworkChangeListener;
import com.netease.pineapple.common.network.NetworkMonitor;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.util.PlaySettings;
import com.netease.pineapple.common.util.RotationSettings;
import com.netease.pineapple.common.view.ReloadView;
import com.netease.pineapple.controller.LiveEventDispatcher;
import com.netease.pineapple.controller.ScreenModeHelper;
import com.netease.pineapple.player.PlayerManager;
import com.netease.pineapple.share.core.url.ShareUrlHelper;
import com.netease.pineapple.util.OrientationHelper;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.util.VideoDetailParser;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.VideoDetailAdapter;
import com.netease.pineapple.vcr.api.VideoApi;
import com.netease.pineapple.vcr.entity.VideoDetailBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.presenter.VideoDetailPresenter;
import com.netease.pineapple.vcr.presenter.model.VideoDetailModel;
import com.netease.pineapple.vcr.share.VideoShareUrls;
import com.netease.pineapple.vcr.stat.StatReporter;
import com.netease.pineapple.vcr.stat.ViewedRecordManager;
import com.netease.pineapple.vcr.view.SharePopWindow;
import com.netease.pineapple.view.VideoDanmakuComponent;
import com.netease.pineapple.view.VideoOperationComponent;
import com.netease.pineapple.view.VideoPlayerComponent;

import java.util.ArrayList;

/**
 * 视频详情页：播放视频，支持全屏切换、弹幕、控制条和相关视频列表。
 */
public class VideoActivity extends VideoCommonListShareActivity implements View.OnClickListener, OnNetworkChangeListener, ScreenModeHelper.Callback {
    /**
     * Created lazily by createListPresenter while the builder runs in onCreate; initViews and
     * prepareVideo dereference it, so they rely on that having happened first.
     */
    private VideoDetailPresenter listPresenter;
    /**
     * True from onPause/onStop until onResume. prepareVideo will not auto-start playback while it
     * is set, and pausePlayback only acts while it is set.
     */
    private boolean paused = false;
    private VideoDanmakuComponent danmakuComponent;
    private VideoOperationComponent operationComponent;
    private VideoPlayerComponent playerComponent;
    /**
     * Created in readIntentData and handed to all three player components in prepareVideo;
     * lifecycle callbacks dispatch numeric event codes through it.
     */
    public LiveEventDispatcher eventDispatcher;
    private View coordinatorLayout;
    private TextView titleView;
    private ViewGroup toolbar;
    private AppBarLayout appBarLayout;
    private TextView errorView;
    /**
     * Videos played in order. addToHistory appends only when the video differs from the last
     * entry, and playPreviousVideo pops the last entry to step back.
     */
    private ArrayList<VideoItemBean> playHistory = new ArrayList<VideoItemBean>();
    /**
     * Every assignment in this class replaces a missing bean with an empty VideoItemBean, so most
     * code below dereferences it without a null check.
     */
    private VideoItemBean currentVideo = new VideoItemBean();
    /**
     * Millisecond timestamp, as a string, of the current playback session. It is set by
     * reportPlayStart and replay, and every "start"/"end" play report carries it so the two can be
     * paired.
     */
    private String startTime;
    /**
     * Set by markRotationPending; onConfigurationChanged only re-lays out the player while it is
     * set, and clears it after super.onConfigurationChanged.
     */
    private boolean pendingRotation = false;
    private ScreenModeHelper orientationHelper;
    private SharePopWindow sharePopWindow;
    private String comeSource;
    /**
     * Starts true and is set true again in onNewIntent; onPlaybackStopped clears it, and only then
     * does resumePlayback send a new "start" report.
     */
    private boolean isEnded = true;

    /**
     * Attached to the toolbar only while playable data is bound. On finger-up it toggles the media
     * controls unless the operation component is showing tips, and it returns true, so every touch
     * on the toolbar is consumed.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (operationComponent != null && !operationComponent.isTipsShowing() && event.getAction() == MotionEvent.ACTION_UP) {
                playerComponent.getVideoView().toggleMediaControlsVisiblity();
            }
            return true;
        }
    };

    /**
     * Window setup and player initialisation run before super.onCreate, so both are in place
     * before the base activity initialises.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupWindow();
        PlayerManager.init();
        super.onCreate(savedInstanceState);

        // Must precede the builder, because createListPresenter hands currentVideo to the
        // presenter, and initViews, which calls eventDispatcher.refresh.
        readIntentData();

        // Inflates activity_video and installs listPresenter as the list manager, with refresh and
        // load-more both disabled.
        new CommonListActivity.Builder(this)
                .setLayoutId(R.layout.activity_video)
                .setListManager(createListPresenter())
                .setRefreshEnabled(false)
                .setLoadMoreEnabled(false)
                .build();
        initViews();
        // Needs appBarLayout and operationComponent, which initViews has just bound.
        setupEnterAnimation(savedInstanceState);

    }

    /**
     * Below Lollipop any requested status bar colour is silently ignored.
     */
    @Override
    public void setStatusBarColor(final int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.setStatusBarColor(color);
        }
    }

    /**
     * Plays the 280 ms transition into the app bar only for a fresh launch (no saved state) that
     * asks for it and has a cover; the cover stays up and prepareVideo waits 340 ms, 60 ms past
     * the transition. Otherwise the video is prepared at once. Both paths clear the app bar
     * elevation after 340 ms.
     */
    private void setupEnterAnimation(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra("PLAY_ENTER_ANIMATION", false) && savedInstanceState == null && !TextUtils.isEmpty(currentVideo.getCover())) {
            com.transition.enter.EnterTransition.with(getIntent()).to(appBarLayout).duration(280).start(savedInstanceState);
            operationComponent.setCover(currentVideo.getCover());
            operationComponent.setCoverVisible(true);
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareVideo(true, true);
                    if (Build.VERSION.SDK_INT >= 21) {
                        appBarLayout.setElevation(0);
                    }
                }
            }, 340);
        } else {
            prepareVideo(true, true);
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 21) {
                        appBarLayout.setElevation(0);
                    }
                }
            }, 340);
        }
    }

    /**
     * With no intent the activity finishes and currentVideo keeps its default empty bean.
     */
    private void readIntentData() {
        if (getIntent() == null) {
            finish();
        } else {
            currentVideo = (VideoItemBean) getIntent().getSerializableExtra("VIDEO_DETAIL_INFOR_BEAN");
            comeSource = getIntent().getStringExtra("come_source");
            if (currentVideo == null) {
                currentVideo = new VideoItemBean();
            }
            // 注册网络状态变化的监听
            NetworkMonitor.getInstance().register(this);
            // Built here because initViews calls refresh on it right after the views are bound;
            // the network registration above is undone in onDestroy.
            eventDispatcher = new LiveEventDispatcher(this);
        }
    }

    /**
     * Binds the player, overlays, toolbar and collapsing app bar, wires the back button, the
     * offset listener and the reload action, and leaves the screen in portrait mode with a black
     * status bar.
     */
    private void initViews() {
        View rootView = getWindow().getDecorView().getRootView();
        orientationHelper = new ScreenModeHelper(rootView, this);
        setStatusBarTheme(false);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // Starts in portrait mode; onConfigurationChanged and onWindowFocusChanged switch the mode
        // later.
        orientationHelper.setMode(Configuration.ORIENTATION_PORTRAIT);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        errorView = (TextView) findViewById(R.id.error_view);
        danmakuComponent =(VideoDanmakuComponent) findViewById(R.id.video_player_danmaku_layout);
        operationComponent = (VideoOperationComponent) findViewById(R.id.video_player_operation_component);
        playerComponent = (VideoPlayerComponent) findViewById(R.id.live_video_layout);
        playerComponent.setFrom(comeSource);
        eventDispatcher.refresh();
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        CollapsingToolbarLayout content = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        final ImageView videoPlayerBack = (ImageView) mToolbar.findViewById(R.id.video_player_back);
        titleView = (TextView) mToolbar.findViewById(R.id.video_player_title);
        videoPlayerBack.setOnClickListener(this);
        // A one-space title keeps the collapsing layout from drawing visible text of its own;
        // titleView carries the video title instead.
        content.setTitle(" ");
        content.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));
        content.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.video_player_title_bar_color));
        content.setExpandedTitleColor(ContextCompat.getColor(this, R.color.video_player_title_bar_color));
        // Swaps the status bar colour and back icon as the app bar expands or collapses. It
        // ignores landscape and repeated offsets, so the same state is not applied twice.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private int lastOffset;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!BaseFragmentActivity.isPortrait(VideoActivity.this)) {
                    return;
                }
                if (lastOffset == verticalOffset) {
                    return;
                }
                //AppBarLayout 的最大滚动距离
                int maxAppBarHeight = appBarLayout.getHeight() - toolbar.getHeight();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    //状态栏高度
                    maxAppBarHeight -= getStatusBarHeight();
                }

                // The collapse limit is the app bar height minus the toolbar height, minus the
                // status bar from M on; e.g. 600 − 150 − 75 = 375, so an offset of -375 or lower
                // shows the collapsed look. Offsets strictly between 0 and the limit change
                // nothing, and reaching the limit exactly or passing it applies the same state.
                if (verticalOffset == 0) {
                    //完全展开
                    setStatusBarTheme(false);
                    videoPlayerBack.setImageResource(R.drawable.vcr_topic_detail_ic_back);
                } else if (verticalOffset >= 0 || verticalOffset <= -maxAppBarHeight) {
                    if (verticalOffset == -maxAppBarHeight) {
                        //完全折叠
                        toolbar.setVisibility(View.VISIBLE);
                        setStatusBarTheme(true);
                        videoPlayerBack.setImageResource(R.drawable.activity_back);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                        setStatusBarTheme(true);
                        videoPlayerBack.setImageResource(R.drawable.activity_back);
                    }
                }
                // Only updated in portrait, because the early returns above skip it.
                lastOffset = verticalOffset;
            }
        });
        // Retrying reloads the list and, when the current bean cannot be played, requests the full
        // detail as well.
        listPresenter.getStateHelper().getReloadView().setOnReloadListener(new ReloadView.OnReloadListener() {
            @Override
            public void onReload() {
                listPresenter.refresh();
                if (!hasPlayableData()) {
                    fetchVideoDetail();
                }
            }
        });
        // The app bar starts with its scroll flags cleared and drag-to-scroll refused.
        setAppBarBehavior(false);
    }

    /**
     * Decides whether the previous button appears. History [A] with current A gives false; [A]
     * with current B gives true; any history of two or more entries gives true; empty history or a
     * null argument gives false.
     */
    private boolean isNewVideo(VideoItemBean detailBean) {
        boolean isnewVideo = false;
        if (detailBean == null || playHistory == null || playHistory.isEmpty()) {
            isnewVideo = false;
        } else if (playHistory.size() != 1 || !VideoItemBean.isVidEq(detailBean, playHistory.get(0))) {
            isnewVideo = true;
        }
        return isnewVideo;
    }

    /**
     * Skips consecutive repeats: [A] plus A stays [A], and [A] plus B becomes [A, B]. If the last
     * entry has an empty vid, nothing more is appended.
     */
    private void addToHistory(VideoItemBean detailBean) {
        if (detailBean == null || playHistory == null) {
            return;
        }
        if (playHistory.isEmpty()) {
            playHistory.add(detailBean);
        } else {
            // Only the last entry is compared, so a video can appear more than once when others
            // were played between.
            VideoItemBean historyBean = playHistory.get(playHistory.size() - 1);
            if (!TextUtils.isEmpty(historyBean.getVid()) && !historyBean.getVid().equals(detailBean.getVid())) {
                playHistory.add(detailBean);
            }
        }
    }

    /**
     * A bean needs vid, URL and title all non-empty to play without a detail request.
     */
    private boolean hasPlayableData() {
        return currentVideo != null
                && !TextUtils.isEmpty(currentVideo.getVid())
                && !TextUtils.isEmpty(currentVideo.getVideoUrl())
                && !TextUtils.isEmpty(currentVideo.getTitle());
    }

    //判断当前数据是否能播放，不能则向接口请求完整数据再试；
    public void prepareVideo(boolean changeDetail, final boolean autoPlay) {
        // changeDetail marks a newly selected video: the list is rebound or the detail fetched,
        // and the list scrolls to top. autoPlay lets reportPlayStart start playback. Any current
        // playback stops and the toolbar touch listener is removed first, so the toolbar never
        // toggles controls for data that is not yet bound.
        stopPlayerIfPlaying();
        operationComponent.setSmallProgress(0);
        operationComponent.setSmallProgressVisible(false);
        toolbar.setOnTouchListener(null);
        if (currentVideo != null) {
            if (changeDetail) {
                if (hasPlayableData()) {
                    listPresenter.setVideo(currentVideo);
                    // Playback is not blocked here; the overlay only shows the mobile-data notice
                    // when the user has not allowed playback on mobile data.
                    if (!PlayerManager.isMobilePlayAllowed() && NetworkUtils.isMobileNetwork(this)) {
                        operationComponent.showTrafficTips(true);
                    }
                    toolbar.setOnTouchListener(touchListener);
                } else {
                    fetchVideoDetail();
                }
                // Resets the reload view tips and returns the list to its top for the new video.
                listPresenter.getStateHelper().getReloadView().setTips(0);
                getListContentView().scrollToTop();
            }
            playerComponent.setILiveEventDispatcher(eventDispatcher);
            operationComponent.setILiveEventDispatcher(eventDispatcher);
            danmakuComponent.setILiveEventDispatcher(eventDispatcher);
            // Danmaku are keyed by the video id as a string.
            danmakuComponent.setup(String.valueOf(currentVideo.getId()));

            if (currentVideo != null) {
                // Resumes from the position PlayerManager stored under this video URL;
                // savePosition writes under the same key.
                long positon = PlayerManager.getPosition(currentVideo.getVideoUrl());
                currentVideo.setPosition(positon);
            }
            playerComponent.setVideoAndController(currentVideo, operationComponent.getMediaController());
            operationComponent.setVideoData(currentVideo, danmakuComponent, danmakuComponent);
            // The title shows only in full screen; in portrait the text is cleared.
            if (isNotFullScreen()) {
                titleView.setText("");
            } else {
                titleView.setText(currentVideo.getTitle());
            }

            if (Build.VERSION.SDK_INT >= 21) {
                appBarLayout.setElevation(0);
            }
            // While the activity is paused the player is bound but not started.
            if (autoPlay && !paused) {
                reportPlayStart();
            }
            addToHistory(currentVideo);

            // The viewed mark is written on a background thread, off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!ViewedRecordManager.getInstance().isViewed(currentVideo.getVid(), true)) {
                        ViewedRecordManager.getInstance().markViewed(currentVideo.getVid());
                    }
                }
            }).start();
        }
    }

    /**
     * Asks for the full detail of the current video by topic id, id and vid. A success with a
     * detail rebinds the list and prepares playback with changeDetail false; a failure leaves an
     * error text over the player.
     */
    private void fetchVideoDetail() {
        VideoApi.getVideoDetail(0, 20, "", currentVideo.getTopicId(), currentVideo.getId(), currentVideo
                .getVid(), new HttpCallback() {
            @Override
            public void onFailure(String httpUrl, int statusCode, Throwable error, String msg) {
                // The loading tips are cleared and a load error is shown.
                playerComponent.setLoadTipsLoading(false);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText("加载失败，请重试");
            }

            @Override
            public void onSuccess(String httpUrl, int statusCode, String msg) {
                // A null parse shows a deleted-video message; a parsed bean that is not ok shows
                // the server message. Both paths stop and release the player and show the cover.
                VideoDetailBean bean = VideoDetailParser.parse(msg);
                toolbar.setOnTouchListener(null);
                playerComponent.setLoadTipsLoading(false);
                if (bean == null || !bean.isOk()) {
                    if (bean != null) {
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(bean.getMessage());
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("视频已删除");
                    }

                    stopPlayerIfPlaying();
                    playerComponent.release();
                    operationComponent.setCoverVisible(true);
                    // In full screen the orientation helper is disabled while the error is shown.
                    if (!isNotFullScreen()) {
                        OrientationHelper.getInstance(getApplicationContext()).disable();
                    }
                    return;
                }
                errorView.setVisibility(View.GONE);
                // A successful response with no detail only hides the error view.
                VideoItemBean detail = bean.getVideoDetail();
                if (detail != null) {
                    currentVideo = detail;
                    listPresenter.setVideo(currentVideo);
                    listPresenter.getAdapter().notifyDataSetChanged();
                    operationComponent.setSmallProgress(0);
                    // On mobile data without permission the player is prepared but not started;
                    // passing changeDetail false keeps prepareVideo from fetching again.
                    if (!PlayerManager.isMobilePlayAllowed() && NetworkUtils.isMobileNetwork(VideoActivity.this)) {
                        operationComponent.showTrafficTips(true);
                        prepareVideo(false, false);
                    } else {
                        prepareVideo(false, true);
                    }

                    toolbar.setOnTouchListener(touchListener);
                }
            }
        });
    }

    public VideoPlayerComponent getPlayerComponent() {
        return playerComponent;
    }

    public VideoOperationComponent getOperationComponent() {
        return operationComponent;
    }

    public VideoDanmakuComponent getDanmakuComponent() {
        return danmakuComponent;
    }

    /**
     * Empty on purpose of this class; idle playback needs no handling here.
     */
    public void onPlaybackIdle() {
    }

    /**
     * Closes the previous session with an "end" report when one was open, opens a new session with
     * a fresh startTime, starts playback, counts a play only if the player actually started, then
     * sends the "start" report. Every report needs a topic.
     */
    public void reportPlayStart() {
        if (!TextUtils.isEmpty(startTime) && currentVideo != null && currentVideo.getTopic() != null) {
            StatReporter.reportPlay("视频详情", currentVideo.getId(), currentVideo.getTopic().getId(), startTime,
                    comeSource, "end", currentVideo.getVideoUrl(), currentVideo.getVid(), getPlayProgress(), 1);
        }
        startTime = String.valueOf(System.currentTimeMillis());
        if (playerComponent.startPlayback()) {
            if (currentVideo != null && currentVideo.getTopic() != null) {
                VideoApi.addPlayCount(currentVideo.getVid(), currentVideo.getTopic().getId(), currentVideo.getId());
            }
        }
        if (currentVideo != null && currentVideo.getTopic() != null && !TextUtils.isEmpty(currentVideo.getVideoUrl())) {
            StatReporter.reportPlay("视频详情", currentVideo.getId(), currentVideo.getTopic().getId(), startTime, comeSource, "start", currentVideo.getVideoUrl(), currentVideo.getVid(), getPlayProgress(), 0);
        }
        operationComponent.setSmallProgressVisible(true);
    }

    /**
     * A replay opens a new session by resetting startTime before restarting.
     */
    public void replay() {
        startTime = String.valueOf(System.currentTimeMillis());
        operationComponent.restartPlayback();
        StatReporter.reportAction(currentVideo.getId(), "replay");
    }

    /**
     * Only a seek to a positive position is reported: the running segment is closed, and a new one
     * is opened under the same startTime if the video is still playing.
     */
    public void reportSeek(long pos) {
        if (pos > 0) {
            StatReporter.reportPlay("视频详情", currentVideo.getId(), currentVideo.getTopic().getId(), startTime, comeSource, "end", currentVideo.getVideoUrl(), currentVideo.getVid(), getPlayProgress(), 0);
            if (playerComponent.getVideoView().isPlaying()) {
                StatReporter.reportPlay("视频详情", currentVideo.getId(), currentVideo.getTopic().getId(), startTime, comeSource, "start", currentVideo.getVideoUrl(), currentVideo.getVid(), getPlayProgress(), 0);
            }
            StatReporter.reportAction(currentVideo.getId(), "drag");
        }
    }

    /**
     * Progress in per-mille, e.g. 30000 ms of 120000 ms gives 250. A zero duration throws
     * ArithmeticException in the long division, and the catch leaves the bar as it was.
     */
    public void updateProgress() {
        try {
            long pos = 1000L * playerComponent.getVideoView().getCurrentPosition() / playerComponent.getVideoView().getDuration();
            operationComponent.setSmallProgress((int) pos);
        } catch (Exception e) {

        }
    }

    /**
     * The "start" report is sent only after a stop has cleared isEnded.
     */
    public void resumePlayback() {
        if (!isEnded) {
            StatReporter.reportPlay("视频详情", currentVideo.getId(), currentVideo.getTopic().getId(), startTime, comeSource, "start", currentVideo.getVideoUrl(), currentVideo.getVid(), getPlayProgress(), 0);
        }
        if (isPortrait(this)) {
            setAppBarBehavior(false);
        }
    }

    /**
     * Pauses only while the activity itself is paused and the video is playing.
     */
    public void pausePlayback() {
        if (paused && playerComponent.getVideoView().isPlaying()) {
            playerComponent.getVideoView().pause();
        }
    }

    /**
     * After 200 ms the player tips background turns translucent.
     */
    public void delayPlayerResume() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerComponent.setTipsBackgroundTranslucent();
            }
        }, 200);
    }

    /**
     * Saves the position for later resumption and closes the play session with an "end" report.
     */
    public void onPlaybackStopped() {
        isEnded = false;
        savePosition();
        StatReporter.reportPlay("视频详情", currentVideo.getId(), currentVideo.getTopic().getId(), startTime, comeSource, "end", currentVideo.getVideoUrl(), currentVideo.getVid(), getPlayProgress(), 0);
        if (isPortrait(this)) {
            setAppBarBehavior(true);
        }
    }

    /**
     * Any failure reading the position is printed and the last saved position is kept.
     */
    private void savePosition() {
        try {
            if (playerComponent != null && currentVideo != null) {
                currentVideo.setPosition(playerComponent.getVideoView().getCurrentPosition());
                PlayerManager.savePosition(currentVideo.getVideoUrl(), currentVideo.getPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the session as finished and sets up the end-of-video panel.
     */
    public void reportPlayEnd() {
        StatReporter.reportPlay("视频详情", currentVideo.getId(), currentVideo.getTopic().getId(), startTime, comeSource, "end", currentVideo.getVideoUrl(), currentVideo.getVid(), getPlayProgress(), 1);
        updateNextVideoControls();
    }

    /**
     * Shows the end panel in mode 0 when offline, when autoplay-next is off or when there is no
     * next video. Otherwise it shows mode 1 with the next title and starts the countdown. The back
     * button appears only in full screen.
     */
    private void updateNextVideoControls() {
        operationComponent.getMediaController().hide();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            operationComponent.setBackVisible(!isNotFullScreen());
            operationComponent.setPlayEndVisible(true, 0);
        } else {
            VideoItemBean nextVideo = listPresenter.getNextVideo();
            boolean isTraffic = PlaySettings.isAutoPlayNextEnabled();
            if (!isTraffic || nextVideo == null) {
                operationComponent.setBackVisible(!isNotFullScreen());
                operationComponent.setPlayEndVisible(true, 0);
                return;
            }
            if (nextVideo != null) {
                operationComponent.setNextVideoTitle(nextVideo.getTitle());
                operationComponent.setPlayEndVisible(true, 1);
                operationComponent.startCountDown();
            }
        }
    }

    /**
     * Clears the collapsing toolbar's scroll flags and, when the app bar has a behavior, sets a
     * drag callback that refuses every drag. The cast assumes that behavior is an
     * AppBarLayout.Behavior.
     */
    private void setAppBarBehavior(boolean isDragable) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) ((CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout))
                .getLayoutParams();
        params.setScrollFlags(0);
        CoordinatorLayout.LayoutParams behavior = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        if (behavior.getBehavior() != null) {
            ((AppBarLayout.Behavior) behavior.getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }
    }

    /**
     * Shows the toolbar and overlay at once through a zero-duration fade. The mask argument
     * differs by orientation, and only landscape runs the fade on the toolbar too.
     */
    public void showControls() {
        toolbar.setVisibility(View.VISIBLE);
        if (isPortrait(this)) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(0);
            operationComponent.startAnimation(alphaAnimation);
            operationComponent.setSmallProgressVisible(false);
            operationComponent.setMaskVisible(true, View.GONE);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(0);
            operationComponent.startAnimation(alphaAnimation);
            operationComponent.setSmallProgressVisible(false);
            operationComponent.setMaskVisible(true, View.VISIBLE);
            toolbar.startAnimation(alphaAnimation);
        }
        // Previous shows when the history holds another video and next unless the current item is
        // last in the list.
        operationComponent.setPreButtonVisible(isNewVideo(currentVideo));
        operationComponent.setNextButtonVisible(!listPresenter.isLastVideo());
    }

    /**
     * Hides the controls through a zero-duration fade whose end callback hides the mask and
     * controller and brings back the small progress bar outside full screen. The toolbar stays
     * visible in portrait and is hidden in landscape.
     */
    public void hideControls() {
        if (isPortrait(this)) {
            operationComponent.getMediaController().setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(0);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    operationComponent.setMaskVisible(false, View.GONE);
                    operationComponent.getMediaController().setVisibility(View.GONE);
                    if (isNotFullScreen()) {
                        operationComponent.setSmallProgressVisible(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            operationComponent.startAnimation(alphaAnimation);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            operationComponent.getMediaController().setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(0);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    operationComponent.setMaskVisible(false, View.GONE);
                    operationComponent.getMediaController().setVisibility(View.GONE);
                    if (isNotFullScreen()) {
                        operationComponent.setSmallProgressVisible(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            operationComponent.startAnimation(alphaAnimation);
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the next onConfigurationChanged re-lay out the player for the new orientation.
     */
    public void markRotationPending() {
        pendingRotation = true;
    }

    /**
     * true gives the primary-dark colour (collapsed app bar), false gives black (expanded or
     * portrait player).
     */
    private void setStatusBarTheme(boolean normal) {
        if (normal) {
            setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else {
            setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
        }
    }

    /**
     * Exposes the base class list view so prepareVideo can scroll it to top.
     */
    public AbstractListContentView getListContentView() {
        return listContentView;
    }

    /**
     * Sensor rotation is allowed only with system auto-rotate on and a video URL present; the
     * registration is undone in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        OrientationHelper.getInstance(getApplicationContext()).register(this, new OrientationHelper.Callback() {
            @Override
            public boolean canRotate() {
                return RotationSettings.isAutoRotateEnabled(VideoActivity.this) && currentVideo != null && !TextUtils.isEmpty(currentVideo.getVideoUrl());
            }

            @Override
            public void onOrientationChanged(int orientation) {
                operationComponent.setOrientation(orientation);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        eventDispatcher.dispatchEvent(1008);
        // Opens the page-view session; onStop and onNewIntent close it with the same resumeTime.
        resumeTime = String.valueOf(System.currentTimeMillis());
        if (currentVideo != null) {
            StatReporter.reportPageView(currentVideo.getId(), currentVideo.getVid(), currentVideo.getTopicId(), "视频详情", resumeTime, "start", "video", comeSource);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        eventDispatcher.dispatchEvent(1007);
        // Stops any running next-video countdown while the activity is paused.
        if (operationComponent.isCountDownShowing()) {
            operationComponent.stopCountDown();
        }
    }

    @Override
    protected void onStop() {
        paused = true;
        // Closes the page-view session opened in onResume.
        StatReporter.reportPageView(currentVideo.getId(), currentVideo.getVid(), currentVideo.getTopicId(), "视频详情", resumeTime, "end", "video", comeSource);
        super.onStop();
        OrientationHelper.getInstance(getApplicationContext()).unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Sends exposure reports for visible list items, then a final "end" play report when the
        // video has a topic.
        reportVisibleItems();
        if (currentVideo.getTopic() != null) {
            StatReporter.reportPlay("视频详情", currentVideo.getId(), currentVideo.getTopic().getId(), startTime, comeSource, "end", currentVideo.getVideoUrl(), currentVideo.getVid(), getPlayProgress(), 1);
        }
        super.onDestroy();
        eventDispatcher.dispatchEvent(1009);
        NetworkMonitor.getInstance().unregister(this);

    }

    /**
     * Fraction played, e.g. 30000 ms of 120000 ms gives 0.25. The division is in float, so a zero
     * duration yields a non-finite value; only exceptions thrown by the calls themselves fall back
     * to 0.
     */
    private float getPlayProgress() {
        float result = 0f;
        try {
            result = playerComponent.getVideoView().getCurrentPosition() * 1f / playerComponent.getVideoView()
                    .getDuration();
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The operation component gets the first chance to consume back.
     */
    @Override
    public void onBackPressed() {
        if (operationComponent.handleBackPressed()) {

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes the old page-view, adopts the new intent and, when it carries a video, resets the
     * player and prepares it without autoplay. Without a video, currentVideo becomes empty and the
     * player is left as it was.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isEnded = true;
        StatReporter.reportPageView(currentVideo.getId(), currentVideo.getVid(), currentVideo.getTopicId(), "视频详情", resumeTime, "end", "video", comeSource);
        setIntent(intent);
        try {
            currentVideo = (VideoItemBean) intent.getSerializableExtra("VIDEO_DETAIL_INFOR_BEAN");
            if (currentVideo == null) {
                currentVideo = new VideoItemBean();
            } else {
                // reload the video detail
                resetPlayer();
                prepareVideo(true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback, shows the loading tips on black, hides the controller and extra options, and
     * clears danmaku before the next video binds.
     */
    private void resetPlayer() {
        stopPlayerIfPlaying();
        playerComponent.setLoadTipsLoading(true);
        playerComponent.getMediaController().hide();
        operationComponent.setExtraOptVisible(false);
        danmakuComponent.clear();
        playerComponent.setTipsBackgroundBlack();
    }

    /**
     * Builds the presenter once, with the launch bean; a failed load updates its load state.
     */
    protected ListManager createListPresenter() {
        if (listPresenter == null) {
            listPresenter = new VideoDetailPresenter(this, currentVideo, new VideoDetailModel.Callback() {
                @Override
                public void onDataLoaded(VideoDetailBean bean) {
                }

                @Override
                public void onDataFailed(VideoDetailBean bean) {
                    listPresenter.updateLoadState(0, 0);
                }
            });
        }
        return listPresenter;
    }

    /**
     * Goes straight to the next video only when the share popup is closed and the network is not
     * mobile; otherwise it shows the end panel in mode 1.
     */
    public void handleNextAction() {
        if (!isShareShowing() && !NetworkUtils.isMobileNetwork(this)) {
            playNextVideo();
        } else {
            operationComponent.setPlayEndVisible(true, 1);
        }
    }

    /**
     * Null-safe; it stops only a view that is currently playing.
     */
    private void stopPlayerIfPlaying() {
        if (playerComponent != null && playerComponent.getVideoView() != null && playerComponent.getVideoView
                ().isPlaying()) {
            playerComponent.getVideoView().stopPlayback();
        }
    }

    /**
     * Does nothing when the list has no next video.
     */
    public void playNextVideo() {
        VideoItemBean data = listPresenter.getNextVideo();
        if (data != null) {
            playVideo(data);
        }
    }

    /**
     * The item is marked viewed and becomes currentVideo before the reset, so prepareVideo binds
     * and auto-plays it and addToHistory appends it.
     */
    public void playVideo(VideoItemBean data) {
        if (data == null)
            return;
        stopPlayerIfPlaying();

        data.setViewed(true);
        currentVideo = data;
        resetPlayer();
        prepareVideo(true, true);
    }

    /**
     * Needs at least two entries. With [A, B, C] it drops C and plays B, and addToHistory then
     * leaves [A, B] unchanged because its last entry is already B.
     */
    public void playPreviousVideo() {
        try {
            if (playHistory.size() - 2 < 0) {
                return;
            }
            VideoItemBean data = playHistory.get(playHistory.size() - 2);
            if (data != null) {
                playHistory.remove(playHistory.size() - 1);
                playVideo(data);
            }
        } catch (Exception ex) {
            //do nothing
        }
    }

    /**
     * Losing the network shows a toast and, if the player is prepared, stores the position and
     * restarts playback. Regaining it on mobile data without permission pauses a prepared player
     * and shows the notice, unless the next-video countdown is showing.
     */
    @Override
    public void onNetworkChanged(int newType, boolean reachable) {
        if (!reachable) {
            ToastUtils.makeText(this, "网络断开，请检查网络连接", Toast.LENGTH_SHORT).show();
            if (operationComponent != null && playerComponent.isPlayerPrepared()) {
                currentVideo.setPosition(playerComponent.getVideoView().getCurrentPosition());
                operationComponent.restartPlayback();
            }
        } else if (!operationComponent.isCountDownShowing()) {
            if (!PlayerManager.isMobilePlayAllowed() && NetworkUtils.isMobileNetwork(VideoActivity.this)) {
                if (operationComponent != null && playerComponent.isPlayerPrepared()) {
                    currentVideo.setPosition(playerComponent.getVideoView().getCurrentPosition());
                    playerComponent.getVideoView().pause();
                }
                operationComponent.showTrafficTips(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An open share popup is closed on any configuration change while the activity is not
        // finishing.
        if (!isFinishing() && sharePopWindow != null && sharePopWindow.isShowing()) sharePopWindow.dismiss();
        // Only rotations flagged by markRotationPending get this layout pass; others go straight
        // to the base handling.
        if (pendingRotation) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setStatusBarColor(Color.TRANSPARENT);
                eventDispatcher.refresh();
                orientationHelper.setMode(3);
                setAppBarBehavior(false);
                ((RelativeLayout.LayoutParams) ((CoordinatorLayout) findViewById(R.id.coordinatorLayout))
                        .getLayoutParams()).bottomMargin = 0;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setStatusBarTheme(false);
                eventDispatcher.refresh();
                orientationHelper.setMode(Configuration.ORIENTATION_PORTRAIT);
                if (playerComponent.getVideoView().isPlaying()) {
                    setAppBarBehavior(false);
                } else {
                    setAppBarBehavior(true);
                }
                ((RelativeLayout.LayoutParams) ((CoordinatorLayout) findViewById(R.id.coordinatorLayout))
                        .getLayoutParams()).bottomMargin = 0;
            }
            if (isPortrait(this)) {
                if (playerComponent.getMediaController().isShowing()) {
                    operationComponent.setSmallProgressVisible(false);
                } else {
                    operationComponent.setSmallProgressVisible(true);
                }
                playerComponent.setGestureEnabled(false);
                toolbar.setVisibility(View.VISIBLE);
                titleView.setText("");
            } else {
                // In landscape the overlay is stretched to the full display width, player gestures
                // are enabled, and the toolbar hides unless the controller is showing.
                CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) operationComponent
                        .getLayoutParams();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                params.width = displayMetrics.widthPixels;
                operationComponent.setSmallProgressVisible(false);
                playerComponent.setGestureEnabled(true);
                if (!playerComponent.getMediaController().isShowing()) {
                    toolbar.setVisibility(View.GONE);
                }
                titleView.setText(currentVideo.getTitle());
            }
            operationComponent.setBackVisible(!isNotFullScreen());
        }
        // The flag is cleared after the base handling, so it covers exactly one configuration
        // change.
        super.onConfigurationChanged(newConfig);
        if (pendingRotation) {
            pendingRotation = false;
        }
    }

    /**
     * On regaining focus the screen mode is re-applied from the current orientation.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientationHelper.setMode(3);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                orientationHelper.setMode(Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Back leaves the activity outside full screen; in full screen it only exits full screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_player_back:
                if (BaseFragmentActivity.isNotFullScreen()) {
                    finish();
                } else {
                    operationComponent.exitFullScreen();
                }
                break;
        }
    }

    /**
     * The base activity reads a transparent status bar colour from here.
     */
    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, android.R.color.transparent);
    }

    @Override
    public void onSystemUiStateChanged(int state) {
        switch (state) {
        }
    }

    /**
     * Without a topic id the target is the vid and the share type is 3; with one, the target is
     * the video id and the type is 1. The popup opens at the bottom of the list's parent and is
     * kept so isShareShowing and onConfigurationChanged can check and dismiss it.
     */
    public void showShareDialog() {
        if (currentVideo != null) {
            String topicId = currentVideo.getTopicId();
            String targetId = TextUtils.isEmpty(topicId) ? currentVideo.getVid() : currentVideo.getId();
            SharePopWindow.ShareInfo shareInfo = new SharePopWindow.ShareInfo(ShareUrlHelper.getShareUrl("special", null),
                    VideoShareUrls.buildUrl(topicId, targetId), null, currentVideo
                    .getCover(), currentVideo.getTitle(), currentVideo.getShareNameDes());
            shareInfo.targetId = targetId;
            if (TextUtils.isEmpty(topicId)) {
                shareInfo.shareType = 3;
            } else {
                shareInfo.shareType = 1;
            }
            sharePopWindow = new SharePopWindow(this, shareInfo);
            ViewGroup parent = (ViewGroup) listContentView.getParent();
            sharePopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private boolean isShareShowing() {
        return sharePopWindow != null && sharePopWindow.isShowing();
    }

    /**
     * Sends an "end" exposure report for each visible row that holds a video item and is bound to
     * a VideoItemHolder, using the holder's exposure time and trace id. Any exception ends the
     * pass quietly.
     */
    private void reportVisibleItems() {
        try {
            if (listContentView == null || listContentView.getSwipeRefreshListView() == null || listContentView.getSwipeRefreshListView()
                    .getRecyclerView() == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = listContentView.getSwipeRefreshListView().getRecyclerView()
                    .getLayoutManager();
            if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItem = linearManager.findLastVisibleItemPosition();
            int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
            // Returns when nothing is visible, the range is inverted or the presenter has no data.
            if (lastVisibleItem < 0 || firstVisibleItem < 0 || firstVisibleItem > lastVisibleItem || listPresenter ==
                    null || listPresenter.getDataList() == null) {
                return;
            }

            if (lastVisibleItem > listPresenter.getDataList().size()) {
                return;
            }

            // Positions without a laid-out view are skipped.
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                View view = linearManager.findViewByPosition(i);
                if (view != null) {
                    ListItem model = listPresenter.getItem(i);
                    if (model != null && model.getData() instanceof VideoDetailBean.VideoDetailListDataListItemBean) {
                        VideoDetailBean.VideoDetailListDataListItemBean item = (VideoDetailBean
                                .VideoDetailListDataListItemBean) model.getData();
                        if (!(item.getContent() instanceof VideoItemBean)) continue;
                        VideoItemBean vid = (VideoItemBean) item.getContent();
                        Object vh = listContentView.getSwipeRefreshListView().getRecyclerView().getChildViewHolder(view);
                        if (vh != null && vh instanceof VideoDetailAdapter.VideoItemHolder) {
                            String traceId = ((VideoDetailAdapter.VideoItemHolder) vh).getTraceId();
                            StatReporter.reportItemExposure(vid.getId(), vid.getVid(), vid.getTopicId(), "video", ((VideoDetailAdapter.VideoItemHolder) vh).getExposureTime(), model.getIndex(), traceId, "end", "视频详情");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
