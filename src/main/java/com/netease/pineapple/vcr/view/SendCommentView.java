/*
 * Bottom bar under a video with a comment prompt, a comment-count entry, a share button and a star
 * button. Taps are passed to the ActionListener set through bindActions, and a tap is ignored
 * while no listener is set. The star icon follows the favorite state: toggleLike updates it at
 * once and calls the favorite API, restoring the old state if the call fails. When the window
 * becomes visible again, the state is reloaded from ViewStateCache for the video id given to
 * setVid.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.detail.ViewStateCache;
import com.netease.pineapple.vcr.entity.VideoItemBean;

public class SendCommentView extends RelativeLayout implements View.OnClickListener {

    /**
     * Callbacks for the four tappable areas: comment_ll calls onCommentList, comment_text calls
     * onComment, share_view calls onShare and star_view calls onStar.
     */
    public interface ActionListener {
        void onCommentList();

        void onComment();

        void onShare();

        void onStar();
    }

    private ActionListener actionListener;
    private String vid;
    private String source;

    /**
     * fromPage becomes the source value sent in collect statistics by toggleLike.
     */
    public void bindActions(String fromPage, ActionListener listener) {
        this.actionListener = listener;
        source = fromPage;
    }

    public SendCommentView(Context context) {
        super(context);
        initViews();
    }

    public SendCommentView(Context context, AttributeSet set) {
        super(context, set);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.send_comment_view, this, true);
        findViewById(R.id.comment_text).setOnClickListener(this);
        findViewById(R.id.comment_ll).setOnClickListener(this);
        findViewById(R.id.share_view).setOnClickListener(this);
        findViewById(R.id.star_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the listener separately, so the bar can be shown before bindActions
        // without crashing on a tap.
        if (v.getId() == R.id.comment_text) {
            if (actionListener != null) {
                actionListener.onComment();
            }
        } else if (v.getId() == R.id.comment_ll) {
            if (actionListener != null) {
                actionListener.onCommentList();
            }
        } else if (v.getId() == R.id.share_view) {
            if (actionListener != null) {
                actionListener.onShare();
            }
        } else if (v.getId() == R.id.star_view) {
            if (actionListener != null) {
                actionListener.onStar();
            }
        }
    }

    public void setCommentCount(String count) {
        TextView tv = (TextView) findViewById(R.id.comment_num);
        tv.setText(count);
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Swaps the star drawable between on and off; animate adds a scale-in pop, which rollbacks and
     * visibility refreshes leave out.
     */
    public void updateStarState(boolean liked, boolean animate) {
        ImageView star = (ImageView) findViewById(R.id.star_view);
        if (liked) {
            star.setImageResource(R.drawable.ic_star_18_on);
        } else {
            star.setImageResource(R.drawable.ic_star_18_off);
        }
        if (animate) {
            animateScaleIn(star);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (!TextUtils.isEmpty(vid)) {
                updateStarState(ViewStateCache.getInstance().isVideoState(vid), false);
            }
        }
    }

    /**
     * Starts from zero scale and grows to full size over 250 ms.
     */
    private void animateScaleIn(View scaleView) {
        scaleView.setScaleX(0);
        scaleView.setScaleY(0);
        scaleView.animate().scaleX(1).scaleY(1).setDuration(250).start();
    }

    /**
     * The update is optimistic: the icon and the item's like flag flip before the request is sent,
     * and only onError puts them back. A flag that is true removes the favorite, and a flag that
     * is false adds it.
     */
    public void toggleLike(final VideoItemBean videoItem) {
        if (videoItem.getLikeFlag()) {
            updateStarState(false, true);
            videoItem.setLikeFlag(false);
            StatsReporter.reportCollect(videoItem.getVid(), videoItem.getTid(), "视频详情", source, false);
            BoluoApi.removeFavorite(videoItem.getTid(), videoItem.getVid(), new JsonResponseHandler() {
                @Override
                public void onSuccess(String url, int resultCode, String response) {
                    super.onSuccess(url, resultCode, response);
                    // The toast is shown only while the view still has a context when the response
                    // arrives.
                    if (getContext() != null) {
                        ToastUtils.makeText(getContext(), R.string.collect_remove, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String url, int resultCode, Throwable exception, String response) {
                    // Puts back the state from before the tap without animation, so the UI matches
                    // the server again.
                    updateStarState(true, false);
                    videoItem.setLikeFlag(true);
                }
            });
        } else {
            updateStarState(true, true);
            videoItem.setLikeFlag(true);
            StatsReporter.reportCollect(videoItem.getVid(), videoItem.getTid(), "视频详情", source, true);
            BoluoApi.addFavorite(videoItem.getTid(), videoItem.getVid(), new JsonResponseHandler() {
                @Override
                public void onSuccess(String url, int resultCode, String response) {
                    super.onSuccess(url, resultCode, response);
                    if (getContext() != null) {
                        ToastUtils.makeText(getContext(), R.string.collect_add, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String url, int resultCode, Throwable exception, String response) {
                    // Undoes the optimistic add by resetting both the icon and the item's like
                    // flag to false.
                    updateStarState(false, false);
                    videoItem.setLikeFlag(false);
                }
            });
        }
    }
}
