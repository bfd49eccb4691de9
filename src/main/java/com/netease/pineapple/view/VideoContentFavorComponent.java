/*
 * Shows a video's title and topic name, with like, subscribe and share buttons. The layout is
 * bound in onFinishInflate, and setup must then run before any click, because every handler reads
 * videoInfo. Like and subscribe taps update the UI and videoInfo first, then call the API and roll
 * both back in onFailure. Subscribe changes are also posted on the default EventBus, and the view
 * listens while attached, so subscription events from elsewhere keep its button in step.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.pineapple.event.RefreshEvent;
import com.netease.pineapple.entity.LocalVideoInfo;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.activity.VideoActivity;
import com.netease.pineapple.vcr.databinding.VideoFavorBinding;
import com.netease.pineapple.vcr.event.SubscribeRequestEvent;
import com.netease.pineapple.vcr.event.SubscribeStateEvent;
import com.netease.pineapple.vcr.api.VcrApi;
import com.netease.pineapple.vcr.api.VcrCallback;
import com.netease.pineapple.vcr.utils.PageRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the four children wired in onFinishInflate, dispatching on view
 * id.
 */
public class VideoContentFavorComponent extends LinearLayout implements View.OnClickListener {

    /**
     * Used to read the current orientation and cast to VideoActivity for sharing, so the share
     * button needs this view to be hosted by that activity.
     */
    private Context context;

    private VideoFavorBinding binding;

    private LocalVideoInfo videoInfo;

    public VideoContentFavorComponent(Context context) {
        this(context, null);
    }

    public VideoContentFavorComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public VideoContentFavorComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // binding is null until inflation finishes, so setup and the setters must not be called
        // before then.
        binding = DataBindingUtil.bind(this);
        binding.videoPlayerContentChanalFavor.setOnClickListener(this);
        binding.videoPlayerContentChanalShare.setOnClickListener(this);
        binding.topicName.setOnClickListener(this);
        binding.subBtn.setOnClickListener(this);
    }

    public void setup(LocalVideoInfo info) {
        this.videoInfo = info;
        // info must carry a topic, since getTopic is dereferenced here and in the click handlers
        // without a check.
        binding.title.setText(videoInfo.getTitle());
        binding.topicName.setText(videoInfo.getTopic().getName());
        // notify false shows the initial state without posting an event.
        setSubscribedState(videoInfo.getTopic().isSubscribed(), false);
        setLike(videoInfo.getLikeFlag());
    }

    public void setLike(String mark) {
        // Only the string "1" counts as liked; null or any other value shows the off icon.
        if ("1".equals(mark)) {
            binding.videoPlayerContentChanalFavor.setImageResource(R.drawable.vcr_ic_like_on);
        } else {
            binding.videoPlayerContentChanalFavor.setImageResource(R.drawable.vcr_ic_like_off);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeRequestEvent event) {
        // Both event handlers only redraw with notify false, so receiving this view's own posted
        // SubscribeRequestEvent does not post again.
        if (event != null) {
            setSubscribedState(event.subscribed, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeStateEvent event) {
        if (event != null) {
            setSubscribedState(event.subscribed, false);
        }
    }

    public void setSubscribedState(boolean on, boolean notify) {
        // Posted before the redraw, keyed by topic id, so every registered listener, this view
        // included, hears the new state.
        if (notify) {
            EventBus.getDefault().post(new SubscribeRequestEvent(videoInfo.getTopic().getId(), on));
        }
        if (on) {
            // Resource 0 clears the button background in the subscribed state.
            binding.subBtn.setBackgroundResource(0);
            binding.subIcon.setVisibility(View.GONE);
            binding.subText.setText("已订阅");
            binding.subText.setTextColor(Color.parseColor("#9B9B9B"));
        } else {
            binding.subBtn.setBackgroundResource(R.drawable.vcr_home_sub_btn_bg);
            binding.subIcon.setVisibility(View.VISIBLE);
            binding.subText.setText("订阅");
            binding.subText.setTextColor(Color.parseColor("#222222"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_player_content_chanal_favor:
                // Optimistic toggle: e.g. with likeFlag "1", a tap shows the off icon and stores
                // "0" at once; if unlikeVideo fails, both return to "1".
                if ("1".equals(videoInfo.getLikeFlag())) {
                    setLike("0");
                    videoInfo.setLikeFlag("0");
                    VcrApi.unlikeVideo(videoInfo.getTopic().getId(), videoInfo.getVideoId(), new VcrCallback() {
                        @Override
                        public void onFailure(String tag, int reqid, Throwable errorCode, String errorMsg) {
                            setLike("1");
                            videoInfo.setLikeFlag("1");
                        }
                    });
                } else {
                    setLike("1");
                    videoInfo.setLikeFlag("1");
                    VcrApi.likeVideo(videoInfo.getTopic().getId(), videoInfo.getVideoId(), new VcrCallback() {
                        @Override
                        public void onFailure(String tag, int reqid, Throwable errorCode, String errorMsg) {
                            setLike("0");
                            videoInfo.setLikeFlag("0");
                        }

                        @Override
                        public void onSuccess(String tag, int reqid, String ret) {
                            super.onSuccess(tag, reqid, ret);
                            // The toast appears only after a like succeeds, not after an unlike.
                            if (getContext() != null) {
                                ToastUtils.makeText(getContext(), R.string.added_to_fav, 0).show();
                            }
                        }
                    });
                }

                break;
            case R.id.video_player_content_chanal_share:
                // Share opens only when there is a video URL and a topic; the dialog itself
                // belongs to VideoActivity.
                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                    if (videoInfo.getTopic() != null) {
                        ((VideoActivity) context).showShareDialog();
                    }
                }
                break;
            case R.id.sub_btn:
                // Follows the like flow using the topic's subscribe flag, but every redraw, the
                // rollback included, also posts an event; e.g. a failed subscribe posts false so
                // other views undo as well.
                if (videoInfo.getTopic().isSubscribed()) {
                    videoInfo.getTopic().setSubscribeFlag("0");
                    setSubscribedState(false, true);
                    VcrApi.unsubscribeTopic(videoInfo.getTopic().getId(), new VcrCallback() {
                        @Override
                        public void onFailure(String tag, int reqid, Throwable errorCode, String errorMsg) {
                            setSubscribedState(true, true);
                            videoInfo.getTopic().setSubscribeFlag("1");
                        }
                    });
                } else {
                    videoInfo.getTopic().setSubscribeFlag("1");
                    setSubscribedState(true, true);
                    VcrApi.subscribeTopic(videoInfo.getTopic().getId(), new VcrCallback() {
                        @Override
                        public void onFailure(String tag, int reqid, Throwable errorCode, String errorMsg) {
                            setSubscribedState(false, true);
                            videoInfo.getTopic().setSubscribeFlag("0");
                        }
                    });
                }
                break;

            case R.id.topic_name:
                PageRouter.openTopic(getContext(), videoInfo.getTopic().getId(), "视频详情", 0x1006);

            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister on detach, so the view hears events only while
        // attached and re-attaching does not register it twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
    }

    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            binding.indicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the surrounding layout
            // does not shift.
            binding.indicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the whole strip in landscape and shows it in any other orientation.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
