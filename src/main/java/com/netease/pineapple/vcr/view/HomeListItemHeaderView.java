/*
 * Shows a muted video preview in a header layout whose child views are bound with data binding,
 * and restarts the preview whenever it completes. setListManager must be called first, because it
 * stores the ListManager that gates playback and also creates the binding that every other method
 * reads. startPlayback moves the shared CommonVideoView to the back of its container, gives it the
 * fixed layout mode and starts a fresh load. The view's state callbacks then update the reload
 * tips and start playback again on completion or stop.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.pineapple.common.util.AppConstants;
import com.netease.pineapple.common.list.manager.ListManager;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.databinding.HomeListItemHeaderViewBinding;
import com.netease.pineapple.view.CommonVideoView;

public class HomeListItemHeaderView extends FrameLayout implements View.OnClickListener, CommonVideoView.StateChangedListener {
    private int playerHeight = 0;
    private int playerWidth = 0;
    private String videoUrl;
    private HomeListItemHeaderViewBinding binding;
    private ListManager listManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    public HomeListItemHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds to the children already inflated under this view rather than inflating a layout;
     * player width follows the stored screen width and height comes from a dimension resource.
     */
    private void initViews() {

        binding = DataBindingUtil.bind(this);
        playerWidth = AppConstants.screenWidth;
        playerHeight = getResources().getDimensionPixelSize(R.dimen.video_detail_player_h);

    }


    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setVideoUrlAndPlay(String videoUrl, boolean autoPlay) {
        this.videoUrl = videoUrl;
        // A forced stop clears the previous stream before startPlayback loads the new URL.
        stopPlayback(true);
        startPlayback();

    }

    public void showVideo() {
        if (binding.videoView != null) {
            binding.videoView.setVisibility(VISIBLE);
        }
    }

    public void hideVideo() {
        if (binding.videoView != null) {
            // The stop is not forced here, so the underlying player is torn down only if it is
            // currently playing; the cover is shown afterwards either way.
            stopVideo();
            binding.videoView.setVisibility(INVISIBLE);
        }
        binding.coverView.setVisibility(VISIBLE);
    }

    public void stopVideo() {
        stopPlayback(false);
    }


    public void stopPlayback(boolean stopAtOnce) {
        if (binding.videoView != null) {
            binding.videoView.stop(stopAtOnce);
        }
    }


    public boolean startPlayback() {
        boolean isStartPlay = false;
        // Nothing changes and false is returned while the list manager reports busy or no URL has
        // been set.
        if (!listManager.isBusy() && !TextUtils.isEmpty(videoUrl)) {
            binding.coverView.setVisibility(GONE);
            binding.reloadView.setVisibility(GONE);
            // Removing and then re-adding at index 0 places the video view beneath its siblings in
            // the container, whether or not it was already attached there.
            binding.videoContainer.removeView(binding.videoView);
            binding.videoContainer.addView(binding.videoView, 0);
            binding.playerLayout.setVisibility(VISIBLE);
            binding.videoView.setOnStateChangedListener(this);
            // setTargetSize switches the view to layout mode 2, so setCustomizeLayout(3) has to
            // come after it; in the reverse order the view would fit to the screen. In mode 3,
            // setVideoLayout ignores its argument and applies the fixed layout.
            binding.videoView.setTargetSize(playerWidth, playerHeight);
            binding.videoView.setCustomizeLayout(3);
            binding.videoView.setVideoLayout(3);
            binding.videoView.setVideoUrl(videoUrl);
            isStartPlay = binding.videoView.startPlayback(false);
        }
        return isStartPlay;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStateChanged(int state) {
        // Volume is set back to zero on every state report, which keeps the preview muted.
        binding.videoView.setVolume(0.0f);
        switch (state) {
            case 0:
            case 4:
                binding.reloadView.setTips(3);
                break;
            case 1:
            case 3:
                binding.reloadView.setTips(3);
                break;
            case 2:
            case 5:
                binding.reloadView.setTips(0);
                break;
            case 6:
            // Playback restarts through the video view directly with the URL it already holds,
            // which skips the busy check in startPlayback.
            case 7:
                // completed or stopped: start again
                binding.reloadView.setTips(3);
                binding.videoView.startPlayback(false);
                break;
            default:
                break;
        }
    }

    public void setListManager(ListManager listManager) {
        this.listManager = listManager;
        // Creates the binding, so any other method that reads binding needs this call to have run
        // first.
        initViews();
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 101 only clears further queued 101 messages; every other message is ignored.
            switch (msg.what) {
                case 101:
                    messageHandler.removeMessages(101);
                    break;
                default:
                    break;
            }
        }
    };


}
