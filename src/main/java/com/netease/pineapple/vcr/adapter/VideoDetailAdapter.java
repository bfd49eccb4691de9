/*
 * Builds the rows of a video detail list and binds them for a RecyclerView: recommended topics,
 * text section headers, related video rows, a like/share/author block for the current video,
 * comments, a comment count and placeholders. onCreateViewHolder picks a holder class from the
 * numeric view type, and each holder fills its binding from the ListItem at its position. Several
 * holders read the shared videoItem, listener and source fields. Related video rows send a paired
 * start and end stats event as they attach to and detach from the window. The topic and like
 * holders register with EventBus while attached and unregister when detached.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.share.ShareManager;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.activity.VideoActivity2;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.constant.ApiUrls;
import com.netease.pineapple.vcr.databinding.CommentCountBinding;
import com.netease.pineapple.vcr.databinding.CommentItemBinding;
import com.netease.pineapple.vcr.databinding.ListItemRecommendBinding;
import com.netease.pineapple.vcr.databinding.NoCommentBinding;
import com.netease.pineapple.vcr.databinding.SeeMoreVideoBinding;
import com.netease.pineapple.vcr.databinding.VideoDetailFavorComponentBinding;
import com.netease.pineapple.vcr.databinding.VideoDetailListHeaderBinding;
import com.netease.pineapple.vcr.databinding.VideoDetailListItemBinding;
import com.netease.pineapple.vcr.detail.UserInfoCache;
import com.netease.pineapple.vcr.detail.VideoDetailCommentPage;
import com.netease.pineapple.vcr.entity.CommentItemBean;
import com.netease.pineapple.vcr.entity.CommentUserInfo;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.RecommendTopicBean;
import com.netease.pineapple.vcr.entity.SendCommentResBean;
import com.netease.pineapple.vcr.entity.VideoDetailBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.holder.TextFlag;
import com.netease.pineapple.vcr.holder.TextFlagData;
import com.netease.pineapple.vcr.holder.TextPair;
import com.netease.pineapple.vcr.view.CommentItemView;
import com.netease.pineapple.vcr.view.CommentPopWindow;
import com.netease.pineapple.vcr.view.SharePopWindow;

import de.greenrobot.event.EventBus;

/**
 * Adds view types on top of LoadMoreListAdapter, which builds any holder it recognises before this
 * class's own view types are tried.
 */
public class VideoDetailAdapter extends LoadMoreListAdapter {
    /**
     * Replaces the video that the like block, comment replies and the self-click check in
     * VideoViewHolder read, and takes effect the next time those holders bind or are clicked.
     */
    public void setVideoItem(VideoItemBean videoItem) {
        this.videoItem = videoItem;
    }

    /**
     * The video this detail screen is showing. LikeViewHolder fills its title, like state and
     * author from it, and VideoViewHolder compares a tapped row's vid against it.
     */
    private VideoItemBean videoItem;
    /**
     * Receives video-row taps and share taps; each call site checks it for null, so leaving it
     * unset makes those taps do nothing further.
     */
    private Listener listener;
    /**
     * Passed through to StatsReporter with the favourite and comment-vote reports; it stays null
     * until setListener is called.
     */
    private String source;

    /**
     * Sets the callback and the stats source together, so a caller that only needs one must still
     * pass the other.
     */
    public void setListener(Listener listener, String source) {
        this.listener = listener;
        this.source = source;
    }

    /**
     * Callbacks the adapter cannot handle itself: opening another video and starting a share.
     */
    public interface Listener {
        void onVideoClick(VideoItemBean videoItem);

        void onShareClick();
    }

    /**
     * The video given here is the one later compared against tapped rows and shown in the like
     * block; it can be replaced through setVideoItem.
     */
    public VideoDetailAdapter(Context context, ListPresenter presenter, VideoItemBean videoItem) {
        super(context, presenter);
        this.videoItem = videoItem;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
            }
        });
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A holder from the base class wins, so a view type handled there is never matched by the
        // switch below.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder != null) {
            return holder;
        }
        // Each case inflates one layout through data binding with attachToRoot false, which leaves
        // adding the view to the parent to RecyclerView.
        switch (viewType) {
            case 101: {
                ListItemRecommendBinding binding = DataBindingUtil.inflate(inflater,
                        R.layout.list_item_recommend,
                        parent, false);
                return new RecommendViewHolder(binding);
            }
            case 107: {
                VideoDetailListItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.video_detail_list_item,
                        parent, false);
                return new VideoViewHolder(binding);
            }
            case 108: {
                VideoDetailListHeaderBinding binding = DataBindingUtil.inflate(inflater,
                        R.layout.video_detail_list_item_header, parent, false);
                return new HeaderViewHolder(binding);
            }
            case 109: {
                VideoDetailFavorComponentBinding favorBinding = DataBindingUtil.inflate(inflater,
                        R.layout.vcr_video_detail_favor_component,
                        parent, false);
                return new LikeViewHolder(favorBinding);
            }
            case 127: {
                CommentItemBinding commentBinding = DataBindingUtil.inflate(inflater, R.layout.video_detail_comment_item, parent, false);
                return new CommentViewHolder(commentBinding);
            }
            case 129: {
                CommentCountBinding countBinding = DataBindingUtil.inflate(inflater, R.layout.video_detail_comment_item_count, parent, false);
                return new CommentCountViewHolder(countBinding);
            }
            case 128: {
                NoCommentBinding binding = DataBindingUtil.inflate(inflater, R.layout.video_detail_no_comment, parent, false);
                return new NoCommentViewHolder(binding);
            }
            case 130: {
                SeeMoreVideoBinding binding = DataBindingUtil.inflate(inflater, R.layout.video_detail_see_more_video, parent, false);
                return new SeeMoreViewHolder(binding);
            }
            default:
                break;
        }
        // An unknown view type that the base class also ignored returns null here.
        return null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Reads the ListItem that bindPosition stored, so a video row must be bound before it is
        // attached. Any exception thrown while reading the item or reporting is caught and
        // dropped, so a bad item cannot break attaching the view.
        try {
            if (holder instanceof VideoViewHolder) {
                ListItem listItem = ((VideoViewHolder) holder).getItemInfo();
                if (listItem.getData() instanceof VideoDetailBean.VideoDetailListDataListItemBean) {
                    VideoDetailBean.VideoDetailListDataListItemBean data = (VideoDetailBean.VideoDetailListDataListItemBean) listItem.getData();
                    if (data.getContent() instanceof VideoItemBean) {
                        VideoItemBean videoItemBean = (VideoItemBean) data.getContent();
                        // A fresh id made from the current time in milliseconds is kept on the
                        // holder, so the end event sent on detach carries the same id as this
                        // start event.
                        String playId = String.valueOf(System.currentTimeMillis());
                        ((VideoViewHolder) holder).setPlayId(playId);
                        // The vid is passed in both the first and second argument positions. The
                        // position passed is the holder's report position, not the adapter
                        // position.
                        StatsReporter.reportVideoEvent(videoItemBean.getVid(), videoItemBean.getVid(),
                                videoItemBean.getTid(),
                                "video", ((VideoViewHolder) holder).getReportPosition(), listItem.getTitle(), playId, "start", "视频详情");
                    }
                }
            }
        } catch (Exception e) {
            
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Mirrors onViewAttachedToWindow with the end event; the same nested type checks decide
        // whether anything is reported.
        super.onViewDetachedFromWindow(holder);
        try {
            if (holder instanceof VideoViewHolder) {
                ListItem listItem = ((VideoViewHolder) holder).getItemInfo();
                if (listItem.getData() instanceof VideoDetailBean.VideoDetailListDataListItemBean) {
                    VideoDetailBean.VideoDetailListDataListItemBean data = (VideoDetailBean.VideoDetailListDataListItemBean) listItem.getData();
                    if (data.getContent() instanceof VideoItemBean) {
                        VideoItemBean videoItemBean = (VideoItemBean) data.getContent();
                        // The id stored on attach ties this end event to its start. If the holder
                        // was never attached, the stored id is whatever it held before, which may
                        // be null.
                        String playId = ((VideoViewHolder) holder).getPlayId();
                        StatsReporter.reportVideoEvent(videoItemBean.getVid(), videoItemBean.getVid(),
                                videoItemBean.getTid(),
                                "video", ((VideoViewHolder) holder).getReportPosition(), listItem.getTitle(), playId, "end", "视频详情");
                    }
                }
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * Shows one recommended-topics row with a nested RecommendTopicAdapter. While attached it
     * listens for TextFlag and TextFlagData events so each topic's subscribe flag stays in step
     * with changes made elsewhere.
     */
    private class RecommendViewHolder extends ItemViewHolder<ListItemRecommendBinding>
            implements View.OnClickListener, BaseListAdapter.WindowAttachListener,
            RecommendTopicAdapter.OnTopicActionListener {
        public RecommendViewHolder(ListItemRecommendBinding binding) {
            super(binding);
        }

        @Override
        public void onClick(View view) {
            int position = (int) view.getTag(R.id.tag_position);
            getItem(position);
        }

        @Override
        public void onTopicAction(View view, int position, int action, RecommendTopicBean topicBean) {

        }

        private RecommendTopicAdapter topicAdapter;

        @Override
        public void bindPosition(final int position) {
            // The item's data is cast to VideoDetailBean.VideoDetailListDataListItemBean with no
            // type check, so this view type must only hold that bean. A null bean is skipped by
            // the check below.
            final ListItem item = getItem(position);
            VideoDetailBean.VideoDetailListDataListItemBean recommendBean = (VideoDetailBean.VideoDetailListDataListItemBean) item.getData();

            // Only content of type RecommendItemBean is bound. For any other content the holder
            // keeps whatever it showed before.
            if (recommendBean != null && recommendBean.getContent() instanceof VideoDetailBean.RecommendItemBean) {
                VideoDetailBean.RecommendItemBean data = (VideoDetailBean.RecommendItemBean) recommendBean.getContent();

                // A new nested adapter is built on every bind, which replaces the field that
                // updateTopicSubscribe searches. Events received after a rebind therefore only
                // touch the topics now on screen.
                topicAdapter = new RecommendTopicAdapter(context, position, data.getTopicList(), "");
                topicAdapter.setPageName("视频详情");
                topicAdapter.setListener(this);
                binding.leftTitle.setText(data.getTitle());
                // The right arrow and title are hidden, so the click listener set on the arrow
                // below only runs if the arrow is shown again elsewhere.
                binding.rightArrow.setVisibility(View.GONE);
                binding.rightTitle.setVisibility(View.GONE);
                binding.recyclerView.setAdapter(topicAdapter);

                binding.rightArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openTopicList(context, "", "视频详情", 0, "", 0);
                    }
                });
            }
        }

        /**
         * EventBus starts calling the onEvent methods below after this; it must be balanced by
         * onDetached, because registering the same object twice makes greenrobot EventBus throw.
         */
        @Override
        public void onAttached() {
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDetached() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * EventBus delivers posted TextFlag objects here; the text is read as a topic id and the
         * flag as its new subscribe state.
         */
        public void onEvent(TextFlag data) {
            if (data == null) {
                return;
            }
            String id = data.text;
            Boolean isTopicFavor = data.flag;
            updateTopicSubscribe(id, isTopicFavor);
        }

        /**
         * Same handling for TextFlagData, which carries the same text and flag pair.
         */
        public void onEvent(TextFlagData data) {
            if (data == null) {
                return;
            }
            String id = data.text;
            Boolean isTopicFavor = data.flag;
            updateTopicSubscribe(id, isTopicFavor);
        }

        /**
         * Scans the topics in order and sets the subscribe flag on the first one whose id equals
         * the given id. If no topic matches, nothing changes but the list is still refreshed.
         */
        private void updateTopicSubscribe(String id, Boolean isTopicFavor) {
            if (topicAdapter != null) {
                for (int index = 0; index < topicAdapter.getItemCount(); index++) {
                    RecommendTopicBean topicItem = topicAdapter.getTopics().get(index);
                    // The comparison calls equals on the topic's id, so it is the topic id that
                    // must be non-null; a null id from the event simply never matches.
                    if (topicItem.getId().equals(id)) {
                        topicItem.setSubscribeFlag(isTopicFavor);
                        break;
                    }
                }
                // Refreshes after the scan whether or not a topic matched; it is skipped only when
                // no topic adapter has been bound yet.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a plain text header taken straight from the item's data.
     */
    private class HeaderViewHolder extends ItemViewHolder<VideoDetailListHeaderBinding>
            implements BaseListAdapter.WindowAttachListener {
        public HeaderViewHolder(VideoDetailListHeaderBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int position) {
            ListItem item = getItem(position);
            // Non-String data leaves the header text as it was, which on a recycled holder is the
            // previous header.
            if (item.getData() instanceof String) {
                String header = (String) item.getData();
                binding.header.setText(header);
            }
        }

        @Override
        public void onAttached() {

        }

        @Override
        public void onDetached() {

        }
    }

    /**
     * One related-video row. It is public because onViewAttachedToWindow and
     * onViewDetachedFromWindow read its bound item, position and play id to send stats.
     */
    public class VideoViewHolder extends ItemViewHolder<VideoDetailListItemBinding>
            implements View.OnClickListener, BaseListAdapter.WindowAttachListener {
        public VideoViewHolder(VideoDetailListItemBinding binding) {
            super(binding);
        }

        /**
         * The item from the last bindPosition. The attach and detach handlers read it, so it is
         * null until the first bind.
         */
        private ListItem itemInfo;

        public ListItem getItemInfo() {
            return itemInfo;
        }

        /**
         * The adapter position from the last bind, turned into the stats position by
         * getReportPosition.
         */
        private int position;

        // position reported to stats, not counting the first list item
        public int getReportPosition() {
            // For example, position 0 reports 0, position 1 also reports 0 and position 5 reports
            // 4, so only the first two rows share a number.
            return position - 1 >= 0 ? position - 1 : position;
        }

        /**
         * Set on attach and read on detach to pair the start and end stats events for one showing
         * of the row.
         */
        private String playId;

        public void setPlayId(String playId) {
            this.playId = playId;
        }

        public String getPlayId() {
            return playId;
        }

        /**
         * The position comes from the tag set in bindPosition, not from the holder, so it is the
         * position the row had when it was last bound.
         */
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag(R.id.tag_position);
            ListItem item = getItem(position);
            // The data is cast without a type check; this holder only sets itself as a click
            // listener when the content is a VideoItemBean, which is checked on the next line.
            VideoDetailBean.VideoDetailListDataListItemBean data =
                    (VideoDetailBean.VideoDetailListDataListItemBean) item.getData();
            if (data.getContent() instanceof VideoItemBean) {
                VideoItemBean videoItem = (VideoItemBean) data.getContent();
                // Tapping the video that is already showing returns early: it is not marked
                // viewed, no click is reported and the listener is not called.
                if (VideoItemBean.isVidEq(VideoDetailAdapter.this.videoItem, videoItem)) {
                    return;
                }
                // Marking the bean viewed only changes the title colour when the row is bound
                // again, because bindPosition chooses that colour.
                if (videoItem != null) {
                    // 标记为已读过
                    videoItem.setViewed(true);
                    // Unlike the attach and detach events, this report sends the raw adapter
                    // position as a string, without taking one off.
                    StatsReporter.reportRecommendClick(item.getTitle(), videoItem.getVid(),
                            videoItem.getTid(), videoItem.getVid(), "", String.valueOf(position), "", "", "", "视频详情", "video");
                }
                // The listener is called even when the bean is null, so an implementation must
                // accept a null video.
                if (listener != null) {
                    listener.onVideoClick(videoItem);
                }
            }
        }

        /**
         * Stores the item and position first, so the attach handlers can report this row even if
         * its data turns out not to be a video.
         */
        @Override
        public void bindPosition(int position) {
            ListItem itemInfo = getItem(position);
            this.itemInfo = itemInfo;
            this.position = position;
            if (itemInfo.getData() instanceof VideoDetailBean.VideoDetailListDataListItemBean) {
                VideoDetailBean.VideoDetailListDataListItemBean data = (VideoDetailBean.VideoDetailListDataListItemBean) itemInfo.getData();
                if (data.getContent() instanceof VideoItemBean) {
                    VideoItemBean videoItem = (VideoItemBean) data.getContent();
                    // Writes the list position back into the shared bean, so the bean records
                    // where it was last bound.
                    videoItem.setPosInList(position);
                    binding.rootLayout.setOnClickListener(this);
                    // The position tag is read back in onClick; it has to be set on the same view
                    // that has the click listener.
                    binding.rootLayout.setTag(R.id.tag_position, position);
                    binding.watchCount.setText(videoItem.getWatchCountStr());
                    binding.title.setText(videoItem.getTitle());
                    binding.playTime.setText(videoItem.getDurationStr());
                    binding.publishTime.setText(videoItem.getPublicTimeStr());
                    // The dot separating the publish time is hidden when there is no time text.
                    // For example, an empty string hides it and any text shows it.
                    if (TextUtils.isEmpty(videoItem.getPublicTimeStr())) {
                        binding.dotView.setVisibility(View.GONE);
                    } else {
                        binding.dotView.setVisibility(View.VISIBLE);
                    }
                    ImageDisplayUtil.loadImage(binding.cover, videoItem.getCover(), ScreenSizeConfig.screenShortSide);
                    // Viewed videos get a different title colour. If looking up the colour throws,
                    // the unviewed colour is used as a fallback.
                    try {
                        if (videoItem.isViewed()) {
                            binding.title.setTextColor(ContextCompat.getColor(getContext(), R.color.video_viewed_item_color));
                        } else {
                            binding.title.setTextColor(ContextCompat.getColor(getContext(), R.color.video_unviewed_item_color));
                        }
                    } catch (Exception e) {
                        binding.title.setTextColor(ContextCompat.getColor(getContext(), R.color.video_unviewed_item_color));
                    }
                }
            }

        }

        @Override
        public void onAttached() {
            
        }

        @Override
        public void onDetached() {
            
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onItemFlagChanged(int adapterPosition, boolean itemFlag) {

    }

    /**
     * 点赞控件
     */
    private class LikeViewHolder extends ItemViewHolder<VideoDetailFavorComponentBinding>
            implements View.OnClickListener, BaseListAdapter.WindowAttachListener {
        public LikeViewHolder(VideoDetailFavorComponentBinding binding) {
            super(binding);
        }

        /**
         * Binding reads the outer videoItem each time, so after setVideoItem a rebind shows the
         * new video.
         */
        @Override
        public void bindPosition(final int position) {
            binding.favorButton.setOnClickListener(this);
            binding.shareButton.setOnClickListener(this);
            if (videoItem != null) {
                // Share data is only set when the context is a ShareActivity, because setShareData
                // takes that activity. The share URL is built from the video's tid and vid.
                if (context instanceof ShareActivity) {
                    String tid = videoItem.getTid();
                    String vid = videoItem.getVid();
                    SharePopWindow.ShareInfo shareInfo = new SharePopWindow.ShareInfo(
                            ShareManager.ShareKeys.buildKey("special", null),
                            ApiUrls.buildVideoUrl(tid, vid),
                            null, videoItem.getCover(), videoItem.getTitle(), videoItem.getShareNameDes());
                    shareInfo.targetId = vid;
                    // An empty tid gives share type 3, otherwise type 1.
                    if (TextUtils.isEmpty(tid)) {
                        shareInfo.shareType = 3;
                    } else {
                        shareInfo.shareType = 1;
                    }
                    binding.videoDetailShareView.setShareData(((ShareActivity) context), shareInfo);
                }
            }
            binding.titleText.setText(videoItem.getTitle());
            // Sets the icon to match the stored like flag without animation; only a user tap
            // animates.
            updateLikeState(videoItem.getLikeFlag(), false);
            NetEaseCode netEaseCode = videoItem.getNetEaseCode();
            // Without author info the whole author layout is hidden and the info layout gets no
            // click listener, so its click case never runs.
            if (netEaseCode != null) {
                binding.subscribeButton.setData(netEaseCode.getTid(), netEaseCode.getEname(), netEaseCode.isSubed());
                binding.subscribeButton.setCurrentPage("视频详情");
                binding.nameText.setText(netEaseCode.getTname());
                ImageDisplayUtil.loadAvatar(binding.avatarImage, netEaseCode.getIcons(),
                        ScreenSizeConfig.maxTextHeight);
                binding.infoLayout.setOnClickListener(this);
                binding.necodeLayout.setVisibility(View.VISIBLE);
            } else {
                binding.necodeLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Each case matches a view id. The favour case changes the icon at once and only changes
         * it back if the server call fails.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.necode_info_layout:
                    NetEaseCode netEaseCode = videoItem.getNetEaseCode();
                    if (netEaseCode != null) {
                        Navigator.openTopicDetail(getContext(), netEaseCode.getTid(), "视频详情", 4102);
                    }
                    break;
                case R.id.video_player_content_chanal_favor:
                    // The current like flag decides the direction of the toggle. The flag on
                    // videoItem is not changed here, only the icon.
                    if (videoItem.getLikeFlag()) {
                        updateLikeState(false, true);
                        StatsReporter.reportCollect(videoItem.getVid(), videoItem.getTid(), "视频详情",
                                source, false);
                        // A TextPair with the vid, the vid and false is posted before the server
                        // call, so subscribers see the change even if removal later fails.
                        EventBus.getDefault().post(new TextPair(videoItem.getVid(),
                                videoItem.getVid(), false));
                        BoluoApi.removeFavorite(videoItem.getTid(), videoItem.getVid(), new JsonResponseHandler() {
                            @Override
                            public void onError(String url, int statusCode, Throwable error, String content) {
                                // Removing failed, so the icon goes back to liked without
                                // animation. Removing has no success toast.
                                updateLikeState(true, false);
                            }
                        });
                    } else {
                        // The adding path mirrors removal: animate to liked, report, post a
                        // TextPair with true, then call the server.
                        updateLikeState(true, true);
                        StatsReporter.reportCollect(videoItem.getVid(), videoItem.getTid(), "视频详情",
                                source, true);
                        EventBus.getDefault().post(new TextPair(videoItem.getVid(),
                                videoItem.getVid(), true));
                        BoluoApi.addFavorite(videoItem.getTid(), videoItem.getVid(), new JsonResponseHandler() {
                            @Override
                            public void onSuccess(String url, int statusCode, String content) {
                                super.onSuccess(url, statusCode, content);
                                // The context can be gone by the time the response arrives, so the
                                // toast is only shown while getContext returns non-null.
                                if (getContext() != null) {
                                    ToastUtils.
                                            makeText(getContext(),
                                                    R.string.added_to_fav,
                                                    Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(String url, int statusCode, Throwable error, String content) {
                                // Adding failed, so the icon goes back to unliked without
                                // animation.
                                updateLikeState(false, false);
                            }
                        });
                    }
                    break;
                case R.id.video_player_content_chanal_share:
                    // Share only works for a video with a non-empty video URL; otherwise the tap
                    // is ignored.
                    if (videoItem != null && !TextUtils.isEmpty(videoItem.getVideoUrl())) {
                        if (listener != null) {
                            listener.onShareClick();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onAttached() {
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDetached() {
            EventBus.getDefault().unregister(this);
        }

        /**
         * Only sets the icon and optionally runs the pop animation; it does not change or store
         * the like flag.
         */
        public void updateLikeState(boolean toOn, boolean animate) {
            if (toOn) {
                binding.favorButton.setImageResource(R.drawable.vcr_ic_like_on);
            } else {
                binding.favorButton.setImageResource(R.drawable.vcr_ic_like_off);
            }
            if (animate) {
                animateScale(binding.favorButton);
            }
        }

        /**
         * Starts the view at zero size and grows it back to full size over 250 ms, which makes the
         * icon pop in.
         */
        private void animateScale(final View button) {
            button.setScaleX(0);
            button.setScaleY(0);
            button.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
        }

        /**
         * Posts a TextFlag with the video's tid only when post is true.
         */
        public void postFavorEvent(boolean isSub, boolean post) {
            if (post) {
                EventBus.getDefault().post(new TextFlag(videoItem.getTid(), isSub));
            }
        }

        /**
         * Passes false, so receiving a TextFlag never posts another one from this holder.
         */
        public void onEvent(TextFlag data) {
            if (data == null) {
                return;
            }
            postFavorEvent(data.flag, false);
        }

        /**
         * Same as the TextFlag handler, for TextFlagData.
         */
        public void onEvent(TextFlagData data) {
            if (data == null) {
                return;
            }
            postFavorEvent(data.flag, false);
        }
    }

    /**
     * Binds one comment into a CommentItemView and wires its reply, content, vote and expand
     * callbacks. These callbacks change the CommentItemBean in place.
     */
    private class CommentViewHolder extends ItemViewHolder<CommentItemBinding> {
        public CommentViewHolder(CommentItemBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(final int position) {
            // The callbacks below capture the position from this bind, so votes and expands act on
            // the item at that position, not on the item shown when the tap happens.
            super.bindPosition(position);
            ListItem listItem = getItem(position);
            // A null item or non-comment data leaves the view and its listeners as they were.
            if (listItem != null && listItem.getData() instanceof CommentItemBean) {
                binding.commentItem
                        .setCommentItemBean(((CommentItemBean) listItem.getData()));
                binding.commentItem
                        .setOnCommentClickListener(new CommentItemView.OnCommentItemClickListener() {
                            @Override
                            public void onCommentClick(CommentItemBean item) {
                                // Replying goes through the presenter's activity, and only when
                                // that activity is a VideoActivity2.
                                if (presenter.getActivity() instanceof VideoActivity2) {
                                    ((VideoActivity2) presenter.getActivity())
                                            .replyToComment(item.getDocId(), binding.commentItem.getCommentItemBean());
                                }
                            }

                            @Override
                            public void onContentClick(final CommentItemBean item) {
                                // Taps on a deleted comment do nothing.
                                if (item.isDel) {
                                    return;
                                }
                                if (getContext() instanceof VideoActivity2) {
                                    // The nickname comes from the shared user info cache. A cache
                                    // miss uses the generic user string, so the popup title is
                                    // that prefix followed by either the cached nickname or the
                                    // fallback.
                                    CommentUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(item.getUserId());
                                    String nickname = userInfo == null ? getContext().getString(R.string.bolo_user) :
                                            userInfo.nickname;
                                    ((VideoActivity2) getContext())
                                            .showCommentPopup("回复 " + nickname,
                                                    videoItem.getReplyId(),
                                                    item.getCommentId(), item.getContent(),
                                                    new CommentPopWindow.CommentSendListener() {
                                                        @Override
                                                        public void onCommentSent(String content,
                                                                                  String commentId,
                                                                                  String docId,
                                                                                  String rootCommentId,
                                                                                  SendCommentResBean resBean) {
                                                            ToastUtils.makeText(getContext(),
                                                                    "回复成功", Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onCommentFailed(String content,
                                                                                    String commentId,
                                                                                    String docId) {

                                                        }
                                                    });
                                }
                            }

                            @Override
                            public void onZanClick() {
                                // The bean is updated before the vote is reported, and the report
                                // is skipped when there is no current video.
                                voteComment(position);
                                if (videoItem != null) {
                                    StatsReporter.reportTieDing(videoItem.getVid(),
                                            videoItem.getTid(), "视频详情", source);
                                }
                            }

                            @Override
                            public void onExpandClick() {
                                // Only sets the expanded flag on the bean.
                                expandComment(position);
                            }
                        });
            }
        }

        /**
         * Marks the comment as voted and adds one to its count, so a comment with 4 votes then
         * holds 5. It does not check whether the comment was already voted.
         */
        private void voteComment(int position) {
            ListItem listItem = getItem(position);
            if (listItem != null && listItem.getData() instanceof CommentItemBean) {
                ((CommentItemBean) listItem.getData()).setVoted(true);
                ((CommentItemBean) listItem.getData()).setVote(((CommentItemBean) listItem.getData()).getVote() + 1);
            }
        }

        /**
         * Sets the bean's expanded flag for the item at the captured position.
         */
        private void expandComment(final int position) {
            ListItem listItem = getItem(position);
            if (listItem != null && listItem.getData() instanceof CommentItemBean) {
                ((CommentItemBean) listItem.getData()).setExpanded(true);
            }
        }
    }

    // 评论数量item
    private class CommentCountViewHolder extends ItemViewHolder<CommentCountBinding> {
        public CommentCountViewHolder(CommentCountBinding binding) {
            super(binding);
        }

        /**
         * The item data must be an Integer: the cast unboxes it, so any other non-null type
         * throws.
         */
        @Override
        public void bindPosition(final int position) {
            super.bindPosition(position);
            ListItem listItem = getItem(position);
            if (listItem != null && listItem.getData() != null) {
                int commentCount = (int) listItem.getData();
                // A positive count is shown with its suffix, so 12 becomes "12条评论". Zero or a
                // negative value shows "全部评论".
                if (commentCount > 0) {
                    binding.commentCount.setText(commentCount + "条评论");
                } else {
                    binding.commentCount.setText("全部评论");
                }
            }
        }
    }

    // 暂无评论item
    private class NoCommentViewHolder extends ItemViewHolder<NoCommentBinding> {
        public NoCommentViewHolder(NoCommentBinding binding) {
            super(binding);
        }
    }

    /**
     * Footer row whose button asks the comment page presenter to finish.
     */
    private class SeeMoreViewHolder extends ItemViewHolder<SeeMoreVideoBinding> {

        public SeeMoreViewHolder(SeeMoreVideoBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            // A new listener is set on every bind; it reads the presenter when tapped, not when
            // bound.
            binding.seeMoreVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only has an effect when the presenter is a VideoDetailCommentPage,
                    // and then it calls finishUpdate with false.
                    if (getPresenter() instanceof VideoDetailCommentPage) {
                        ((VideoDetailCommentPage) getPresenter()).finishUpdate(false);
                    }
                }
            });
        }
    }
}
