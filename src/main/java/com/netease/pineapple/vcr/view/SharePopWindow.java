/*
 * Full-screen share popup with share targets and an optional menu of video actions: collect, like,
 * unlike and report. A share tap maps its button to a share type code and hands a ShareInfo to the
 * ShareManager of the host ShareActivity. The menu's content depends on applyMenuMode, which also
 * binds the video and the page and source names used in statistics. Menu taps go first to
 * menuClickListener, which dismisses the popup and updates button state, then to the bound
 * VideoItemActionListener. The built-in handler calls the favorite API, opens the report page or
 * the unlike-reason popup, and reports each action.
 */
package com.netease.pineapple.vcr.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.annotations.Expose;
import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.callback.VideoItemActionListener;
import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.constant.ApiUrls;
import com.netease.pineapple.vcr.detail.UnlikePopup;
import com.netease.pineapple.vcr.entity.VideoItemBean;

/**
 * 分享弹出窗口
 */
public class SharePopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Data for one share action: link, bitmap or image URL, title and description, plus the
     * transaction, target id and share type passed to the share manager unchanged.
     */
    public static class ShareInfo extends JsonBase {
        /**
         * The bitmap is marked to be skipped by Gson's Expose handling in both directions, so only
         * the image URL field describes the picture in JSON.
         */
        @Expose(deserialize = false, serialize = false)
        public Bitmap img;
        public String url;
        public String image;
        public String title;
        public String description;

        //share type
        public int shareType;
        public String transaction;
        public String targetId;

        public ShareInfo(String transaction, String url, Bitmap img, String image, String title, String description) {
            this.transaction = transaction;
            this.url = url;
            this.img = img;
            this.image = image;
            this.title = title;
            this.description = description;
        }

        /**
         * Copies url, image and description from present only where this object's value is empty;
         * title is never copied. For example, an empty url with title "A" takes present's url but
         * keeps "A".
         */
        public void makeSureTo(ShareInfo present) {
            if (TextUtils.isEmpty(url)) {
                url = present.url;
            }
            if (TextUtils.isEmpty(image)) {
                image = present.image;
            }
            if (TextUtils.isEmpty(description)) {
                description = present.description;
            }
        }
    }

    private Context context;
    private View extraLayout;
    private LinearLayout bigWinnerCodeLayout;
    private TextView shareCodeView;
    private TextView collectButton;
    private TextView likeButton;
    private UnlikePopup unlikeReasonDialog;
    private UnlikePopup.ReasonCallback unlikeCallback;
    private VideoItemBean videoItem;
    private VideoItemActionListener videoActionListener;
    private OnCollectChangeListener collectListener;

    private String statPage;
    private String statSource;

    public interface OnCollectChangeListener {
        void onCollectChanged(boolean collect);
    }

    private ShareInfo shareInfo;
    /**
     * Optional share data by key; onClick reads only key 0, and when that entry exists it is used
     * in place of shareInfo.
     */
    private SparseArray<ShareInfo> shareInfos;

    /**
     * Inflates and binds the layout before setContentView, so the button fields are ready before
     * any mode or video is applied.
     */
    public SharePopWindow(Context context, ShareInfo shareInfo) {
        super();
        this.context = context;
        this.shareInfo = shareInfo;

        // 视图
        View contentView = LayoutInflater.from(context).inflate(R.layout.vcr_popwindow_share, null);
        bindViews(contentView);
        setContentView(contentView);

        // The popup covers the whole window; taps on the empty area close it through onClick.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x7F000000));
        setAnimationStyle(R.style.PopupWindowAnimStyle);

        // Lets the window resize when the soft keyboard appears.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Share buttons, empty_space and cancel go to this popup's onClick, while the four menu
     * buttons go to menuClickListener.
     */
    private void bindViews(View contentView) {
        contentView.findViewById(R.id.share_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.share_wechat_timeline).setOnClickListener(this);
        contentView.findViewById(R.id.share_weibo).setOnClickListener(this);
        contentView.findViewById(R.id.share_qzone).setOnClickListener(this);
        contentView.findViewById(R.id.empty_space).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        bigWinnerCodeLayout = (LinearLayout) contentView.findViewById(R.id.big_winner_code_ll);
        shareCodeView = (TextView) contentView.findViewById(R.id.share_code);

        extraLayout = contentView.findViewById(R.id.layout_popup_extra);
        collectButton = (TextView) extraLayout.findViewById(R.id.bt_collect);
        collectButton.setOnClickListener(menuClickListener);
        likeButton = (TextView) extraLayout.findViewById(R.id.bt_like);
        likeButton.setOnClickListener(menuClickListener);
        extraLayout.findViewById(R.id.bt_unlike).setOnClickListener(menuClickListener);
        extraLayout.findViewById(R.id.bt_report).setOnClickListener(menuClickListener);
    }

    /**
     * The mode argument is not read; the call always hides the extra menu through mode 0 with no
     * video bound.
     */
    public void setExtraMode(int mode) {
        setMenuMode(0, null, null);
    }

    /**
     * The third argument becomes the statistics page name, and the statistics source is empty.
     */
    public void setMenuMode(int mode, VideoItemBean videoBean, String source) {
        applyMenuMode(mode, videoBean, source, "");
    }

    /**
     * Mode 0 hides the menu; 1 shows unlike and hides like; 2 shows like and hides unlike; 3 hides
     * both. Collect and report keep their visibility. Modes 1 to 3 bind the video to the built-in
     * handler, and any other value changes nothing.
     */
    public void applyMenuMode(final int mode, VideoItemBean videoBean, String page, String source) {
        switch (mode) {
            case 0:
                extraLayout.setVisibility(View.GONE);
                break;
            case 1:
                extraLayout.setVisibility(View.VISIBLE);
                extraLayout.findViewById(R.id.bt_unlike).setVisibility(View.VISIBLE);
                extraLayout.findViewById(R.id.bt_like).setVisibility(View.GONE);
                bindVideo(videoBean, page, source, videoActionHandler);
                break;
            case 2:
                extraLayout.setVisibility(View.VISIBLE);
                extraLayout.findViewById(R.id.bt_like).setVisibility(View.VISIBLE);
                extraLayout.findViewById(R.id.bt_unlike).setVisibility(View.GONE);
                bindVideo(videoBean, page, source, videoActionHandler);
                break;
            case 3:
                extraLayout.setVisibility(View.VISIBLE);
                extraLayout.findViewById(R.id.bt_unlike).setVisibility(View.GONE);
                extraLayout.findViewById(R.id.bt_like).setVisibility(View.GONE);
                bindVideo(videoBean, page, source, videoActionHandler);
                break;
        }
    }

    /**
     * Returns at once while no video listener has been bound, so taps before applyMenuMode with
     * modes 1 to 3 do nothing, not even dismiss.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (videoActionListener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.bt_collect:
                    dismiss();
                    // The selected state and label flip before the request; the handler's onError
                    // restores them if the call fails.
                    v.setSelected(!v.isSelected());
                    collectButton.setText(v.isSelected() ? R.string.collected : R.string.collect);
                    videoActionListener.onPlayClick(videoItem);
                    break;

                case R.id.bt_like:
                    dismiss();
                    // Liking works only once per shown state: a tap on an already selected like
                    // button only closes the popup.
                    if (!v.isSelected()) {
                        v.setSelected(true);
                        likeButton.setText(R.string.liked);
                        videoActionListener.onDownloadClick(videoItem);
                    }
                    break;

                case R.id.bt_unlike:
                    dismiss();
                    videoActionListener.onFavorClick(videoItem);
                    break;

                case R.id.bt_report:
                    dismiss();
                    videoActionListener.onShareClick(videoItem);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Default actions bound by applyMenuMode: onShareClick opens the report page, onPlayClick
     * toggles the favorite, onFavorClick asks for an unlike reason and onDownloadClick likes the
     * video.
     */
    private VideoItemActionListener videoActionHandler = new VideoItemActionListener() {

        @Override
        public void onShareClick(VideoItemBean videoItem) {
            if (videoItem != null) {
                // The vid is filled into ApiUrls.REPORT_URL with String.format, and the result is
                // opened as a web page.
                StatsReporter.reportComplaint(videoItem.getVid(), videoItem.getTid(), statPage);
                Navigator.openWebPage(context,
                        String.format(ApiUrls.REPORT_URL, videoItem.getVid()), "", 0);
            }
        }

        @Override
        public void onPlayClick(final VideoItemBean videoItem) {
            // The request is chosen by the item's like flag as it was before the tap; this handler
            // does not change that flag.
            if (videoItem.getLikeFlag()) {
                StatsReporter.reportCollect(videoItem.getVid(), videoItem.getTid(), statPage, statSource, false);
                BoluoApi.removeFavorite(videoItem.getTid(), videoItem.getVid(), new JsonResponseHandler() {
                    @Override
                    public void onSuccess(String url, int resultCode, String response) {
                        super.onSuccess(url, resultCode, response);
                        if (context != null) {
                            ToastUtils.makeText(context, R.string.collect_remove, Toast.LENGTH_SHORT).show();
                            if (collectListener != null) {
                                collectListener.onCollectChanged(false);
                            }
                        }
                    }

                    @Override
                    public void onError(String url, int resultCode, Throwable exception, String response) {
                        // A failed remove marks the button collected again, undoing the flip made
                        // in menuClickListener.
                        if (collectButton != null) {
                            collectButton.setSelected(true);
                            collectButton.setText(R.string.collected);
                        }
                    }
                });
            } else {
                StatsReporter.reportCollect(videoItem.getVid(), videoItem.getTid(), statPage, statSource, true);
                BoluoApi.addFavorite(videoItem.getTid(), videoItem.getVid(), new JsonResponseHandler() {
                    @Override
                    public void onSuccess(String url, int resultCode, String response) {
                        super.onSuccess(url, resultCode, response);
                        if (context != null) {
                            ToastUtils.makeText(context, R.string.collect_add, Toast.LENGTH_SHORT).show();
                            if (collectListener != null) {
                                collectListener.onCollectChanged(true);
                            }
                        }
                    }

                    @Override
                    public void onError(String url, int resultCode, Throwable exception, String response) {
                        if (collectButton != null) {
                            collectButton.setSelected(false);
                            collectButton.setText(R.string.collect);
                        }
                    }
                });
            }
        }

        @Override
        public void onFavorClick(VideoItemBean videoItem) {
            if (videoItem != null) {
                // The reason popup is created on first use and reused; it is shown against this
                // popup's content view with the callback from setUnlikeCallback.
                if (unlikeReasonDialog == null) {
                    unlikeReasonDialog = new UnlikePopup();
                }
                unlikeReasonDialog.show(getContentView(), videoItem.getUnlikeReason(), videoItem.getVid(),
                        unlikeCallback);

                StatsReporter.reportUnlike(videoItem.getVid(), videoItem.getTid(), statPage);
            }
        }

        @Override
        public void onDownloadClick(VideoItemBean videoItem) {
            // Marks the item liked locally through zan(), reports it and shows a success toast; no
            // request is sent from here.
            if (videoItem != null) {
                videoItem.zan();
                StatsReporter.reportLike(videoItem.getVid(), statPage);
                ToastUtils.makeText(context, R.string.like_success, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Stores the item, the statistics names and the listener, then sets the collect and like
     * buttons from the item's like flag and zan state; a null bean clears the item but leaves the
     * buttons as they were.
     */
    public void bindVideo(VideoItemBean bean, String page, String source,
            VideoItemActionListener listener) {
        this.videoItem = bean;
        this.statPage = page;
        this.statSource = source;
        this.videoActionListener = listener;
        if (videoItem != null) {
            if (collectButton != null) {
                boolean collected = videoItem.getLikeFlag();
                collectButton.setSelected(collected);
                collectButton.setText(collected ? R.string.collected : R.string.collect);
            }
            if (likeButton != null) {
                boolean liked = videoItem.isZan();
                likeButton.setSelected(liked);
                likeButton.setText(liked ? R.string.liked : R.string.like);
            }
        }
    }

    public void setShareInfo(ShareInfo info) {
        this.shareInfo = info;
    }

    /**
     * Share buttons map to type codes 1, 0, 2 and 4; empty_space, cancel and any other id keep -1,
     * which only dismisses.
     */
    @Override
    public void onClick(View v) {
        int type = -1;
        switch (v.getId()) {
        case R.id.share_wechat:
            type = 1;
            break;
        case R.id.share_wechat_timeline:
            type = 0;
            break;
        case R.id.share_weibo:
            type = 2;
            break;
        case R.id.share_qzone:
            type = 4;
            break;
        }

        ShareInfo shareByType;
        // When entry 0 exists, its empty url, image and description are filled from shareInfo
        // first, which changes that stored entry.
        if (shareInfos != null && shareInfos.get(0) != null) {
            shareByType = shareInfos.get(0);
            shareByType.makeSureTo(shareInfo);
        } else {
            shareByType = shareInfo;
        }

        if (type != -1) {
            // The popup's context must be a ShareActivity whose ShareManager does the share; the
            // call passes every ShareInfo field except the target code, which comes from the
            // tapped button.
            if (context instanceof ShareActivity) {
                ((ShareActivity) context).getShareManager().rememberAndShare(((Activity) context),
                        type, shareByType.url, shareByType.img, shareByType.image,
                        shareByType.title, shareByType.description,
                        shareByType.transaction, shareByType.targetId, shareByType.shareType);
            } else {
                // Any other context makes a share tap fail with an unchecked exception before
                // dismiss runs.
                throw new RuntimeException("当前Activity未继承ShareActivity");
            }
        }

        dismiss();
    }

    public void setUnlikeCallback(UnlikePopup.ReasonCallback unlikeCallback) {
        this.unlikeCallback = unlikeCallback;
    }

    public void setCollectListener(OnCollectChangeListener collectListener) {
        this.collectListener = collectListener;
    }
}
