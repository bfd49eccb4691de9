/*
 * Drives the home feed RecyclerView. onCreateViewHolder lets the superclass build a holder first
 * and falls back to five local holders: video items, recommended-topic rows, video ads, big-image
 * ads and a refresh button. Each holder's bindPosition reads the ListItem at its position, fills
 * the binding and sets itself as the click listener, so onClick tells the clicked child apart by
 * comparing it with binding fields. From construction until onDestroy the adapter listens on the
 * default EventBus for TextPair events and sets the like flag of the matching video. Recommend
 * rows register for their own events only while attached to the window.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.newad.em.MonitorAction;
import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.callback.VideoItemEventListener;
import com.netease.pineapple.common.ad.AdData;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.FormatUtils;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.player.NEVideoView2;
import com.netease.pineapple.player.PlayerHelper;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.databinding.HomeListItemVideoBinding;
import com.netease.pineapple.vcr.databinding.HomeRefreshBtnBinding;
import com.netease.pineapple.vcr.databinding.ListItemAdBigImageBinding;
import com.netease.pineapple.vcr.databinding.ListItemAdVideoBinding;
import com.netease.pineapple.vcr.databinding.ListItemRecommendBinding;
import com.netease.pineapple.vcr.entity.HomeListBean.HomeListDataListItemBean;
import com.netease.pineapple.vcr.entity.RecommendTopicBean;
import com.netease.pineapple.vcr.entity.SimpleNetEaseCode;
import com.netease.pineapple.vcr.entity.VideoDetailBean.RecommendItemBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.entity.VideoTopic;
import com.netease.pineapple.vcr.holder.TextFlag;
import com.netease.pineapple.vcr.holder.TextFlagData;
import com.netease.pineapple.vcr.holder.TextPair;

import de.greenrobot.event.EventBus;

/**
 * Several lifecycle hooks below are empty, so the only lifecycle work is the EventBus registration
 * and the superclass calls.
 */
public class HomeAdapter extends LoadMoreListAdapter {

    /**
     * Optional. The share, more and share-channel paths check it for null and do nothing without
     * it.
     */
    private VideoItemEventListener actionListener;
    /**
     * Joined to a fixed prefix (or a dash, for recommend rows) to build the source label passed to
     * StatsReporter, PlayerHelper and Navigator. The empty default is replaced by the constructor
     * argument.
     */
    private String pageTag = "";

    public HomeAdapter(Context context, ListPresenter presenter, String pageTag) {
        super(context, presenter);
        // Registered so onEvent(TextPair) reaches this adapter; the matching unregister call is in
        // onDestroy.
        EventBus.getDefault().register(this);
        this.pageTag = pageTag;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The superclass gets first chance at every view type. Only when it returns null are the
        // local types tried, and a type not listed here leaves null as the result.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            switch (viewType) {
                case 100: {
                    HomeListItemVideoBinding binding = DataBindingUtil.inflate(inflater,
                            R.layout.home_list_item_video, parent,
                            false);
                    holder = new VideoViewHolder(binding);
                    break;
                }
                case 101: {
                    ListItemRecommendBinding binding = DataBindingUtil.inflate(inflater,
                            R.layout.list_item_recommend, parent,
                            false);
                    holder = new RecommendViewHolder(binding);
                    break;
                }
                case 124: {
                    ListItemAdVideoBinding binding = DataBindingUtil.inflate(inflater,
                            R.layout.list_item_ad_video, parent,
                            false);
                    holder = new AdViewHolder(binding);
                    break;
                }
                case 125: {
                    HomeRefreshBtnBinding binding = DataBindingUtil.inflate(inflater,
                            R.layout.home_refresh_btn, parent,
                            false);
                    holder = new RefreshViewHolder(binding);
                    break;
                }
                case 123: {
                    ListItemAdBigImageBinding binding = DataBindingUtil.inflate(inflater,
                            R.layout.list_item_ad_big_image, parent,
                            false);
                    holder = new BigImageAdViewHolder(binding);
                    break;
                }

            }
        }
        return holder;
    }

    public void setActionListener(VideoItemEventListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onItemFlagChanged(int position, boolean flag) {
    }


    /**
     * Starts three 150 ms animations together. The content view scales to 83% and moves 9 px left
     * and 84 px down, the subscribe view fades in and the topic view fades out. VideoViewHolder's
     * onClose callback sets these same properties back.
     */
    public void animateVideoShrink(View contentView, View videoTopic, View videoSubscribe) {
        contentView.animate().setDuration(150).scaleX(.83f).scaleY(.83f).translationX(-9).translationY(84).start();
        videoSubscribe.animate().setDuration(150).alpha(1).start();
        videoTopic.animate().setDuration(150).alpha(0).start();
    }

    /**
     * Big-image ad row. The cover and the bottom container carry their position as a tag, so
     * onClick fetches the item again at click time instead of keeping it in a field.
     */
    private class BigImageAdViewHolder extends ItemViewHolder<ListItemAdBigImageBinding> implements View.OnClickListener, BaseListAdapter.WindowAttachListener {

        public BigImageAdViewHolder(ListItemAdBigImageBinding bigImageBinding) {
            super(bigImageBinding);
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.tag_position);
            ListItem item = getItem(position);
            AdData adData = null;
            if (item.getData() instanceof AdData) {
                adData = (AdData) item.getData();
            }
            if (null == adData) return;
            // A cover click always opens the landing page. The bottom bar starts a download when
            // the ad offers one and otherwise also opens the landing page. Both report
            // MonitorAction.CLICK.
            if (v == binding.cover) {
                adData.openLanding(getContext(), MonitorAction.CLICK);
            } else if (v == binding.btmContainer) {
                if (adData.hasDownload()) {
                    adData.startDownload(getContext());
                } else {
                    adData.openLanding(getContext(), MonitorAction.CLICK);
                }
            }
        }

        @Override
        public void bindPosition(int position) {
            ListItem listItem = getItem(position);
            // Data that is not an AdData leaves the views, tags and listeners from the previous
            // bind unchanged.
            if (listItem.getData() instanceof AdData) {
                AdData ad = (AdData) listItem.getData();
                binding.adSource.setText(ad.getBrandName());
                binding.titleCoverMask.title.setText(ad.getImageUrl());
                ImageDisplayUtil.loadOriginal(binding.cover, ad.getSourceName(), ScreenSizeConfig.cover);

                binding.cover.setOnClickListener(this);
                binding.cover.setTag(R.id.tag_position, position);
                binding.btmContainer.setOnClickListener(this);
                binding.btmContainer.setTag(R.id.tag_position, position);

                // The button label follows the same hasDownload test that onClick uses, so the
                // text matches what the tap will do.
                if (ad.hasDownload()) {
                    binding.downLoad.setText(R.string.download_now);
                } else {
                    binding.downLoad.setText(R.string.view_detail);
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

    /**
     * Video ad row. adItem holds the last bound ad so onClick and the player callback can reach
     * it. endView is built once per holder and reused across binds.
     */
    private class AdViewHolder extends ItemViewHolder<ListItemAdVideoBinding> implements View.OnClickListener, BaseListAdapter.WindowAttachListener {

        private View endView;
        private AdData adItem;

        public AdViewHolder(ListItemAdVideoBinding itemVideoBinding) {
            super(itemVideoBinding);
        }

        @Override
        public void onClick(View v) {
            // adItem stays null until the first bind with AdData, so clicks before that are
            // ignored.
            if (adItem == null) return;

            // The play icon starts playback in videoView with getShareUrl. The bottom bar and the
            // end-view text share the download-or-landing branch, which reports CLICK_DETAIL. The
            // end-view text is matched by id because it is not part of the binding.
            if (v == binding.playIcon) {
                PlayerHelper.play(binding.videoView, adItem.getShareUrl(), adItem);
            } else if (v == binding.btmContainer ||
                    v.getId() == R.id.end_view_text) {
                if (adItem.hasDownload()) {
                    adItem.startDownload(getContext());
                } else {
                    adItem.openLanding(getContext(), MonitorAction.CLICK_DETAIL);
                }
            }
        }

        @Override
        public void bindPosition(int position) {
            ListItem listItem = getItem(position);
            if (listItem.getData() instanceof AdData) {
                adItem = (AdData) listItem.getData();
                ImageDisplayUtil.loadOriginal(binding.cover, adItem.getSourceName(),
                        ScreenSizeConfig.cover);
                binding.titleCoverMask.title.setText(adItem.getImageUrl());
                binding.adSource.setText(adItem.getBrandName());
                binding.btmContainer.setOnClickListener(this);
                binding.playIcon.setOnClickListener(this);
                // bindEndView must run before setEndView, so the player receives an end view that
                // already exists and shows this ad's title and image.
                bindEndView(adItem);
                binding.videoView.setEndView(endView);
                binding.videoView.setExtraCallback(playerCallback);
                if (adItem.hasDownload()) {
                    binding.downLoad.setText(R.string.download_now);
                } else {
                    binding.downLoad.setText(R.string.view_detail);
                }
            }
        }

        /**
         * Reads adItem when called, so after a rebind the share title follows the newly bound ad.
         * Returns an empty string while nothing is bound.
         */
        private NEVideoView2.ExtraCallback playerCallback = new NEVideoView2.NoopExtraCallback() {
            @Override
            public String getShareTitle() {
                return adItem != null ? adItem.getImageUrl() : "";
            }
        };


        @Override
        public void onAttached() {

        }

        @Override
        public void onDetached() {

        }

        /**
         * Inflated once with no parent and kept in endView. Later calls only refresh its title,
         * image and click listener.
         */
        private void bindEndView(AdData adItem) {
            if (endView == null) {
                endView = View.inflate(getContext(), R.layout.ad_video_end_view, null);
            }
            if (adItem != null) {
                TextView des = (TextView) endView.findViewById(R.id.end_view_text);
                des.setOnClickListener(this);
                TextView title = (TextView) endView.findViewById(R.id.title);
                title.setText(adItem.getImageUrl());
                ImageView icon = (ImageView) endView.findViewById(R.id.end_view_cover);
                ImageDisplayUtil.loadOriginal(icon, adItem.getSourceName(), ScreenSizeConfig.cover);
                if (adItem.hasDownload()) {
                    binding.downLoad.setText(R.string.download_now);
                } else {
                    binding.downLoad.setText(R.string.view_detail);
                }
            }
        }
    }

    /**
     * Video row. item holds the last bound bean, and onClick dispatches on which child view was
     * tapped: video area, whole row, topic or icon, like, share, more, subscribe or comment.
     */
    private class VideoViewHolder extends ItemViewHolder<HomeListItemVideoBinding> implements View.OnClickListener, BaseListAdapter.WindowAttachListener {

        private HomeListDataListItemBean item;

        public VideoViewHolder(HomeListItemVideoBinding itemVideoBinding) {
            super(itemVideoBinding);
        }

        @Override
        public void onClick(View v) {
            int mInt = 0;
            try {
                mInt = (Integer) binding.itemView.getTag(R.id.tag_position);
            } catch (Exception ex) {
            }
            // item is only set by bindPosition, so clicks before the first bind return here.
            if (item == null) return;
            VideoItemBean videoItem = (VideoItemBean) item.getContent();
            if (videoItem == null) return;

            // Tapping the video area shrinks the header, passes the page label to the player,
            // plays the mp4 URL and reports a click of kind "video".
            if (v == binding.videoContainer) {
                // 播放视频
                animateVideoShrink(binding.icon, binding.topic, binding.topicSubscribeTv);
                // This local pageTag shadows the field and already holds the prefix. The reporting
                // call on the next lines uses it as is, while the other branches build the same
                // label from the field.
                String pageTag = "首页-" + HomeAdapter.this.pageTag;
                PlayerHelper.setPlayerParam(pageTag, pageTag);
                PlayerHelper.play(binding.videoView, videoItem.getMp4Url(), videoItem);
                // 上报视频播放
                StatsReporter.reportRecommendClick(item.getDataRespTime(), videoItem.getVid(), videoItem.getTid(),
                        videoItem.getVid(), "", item.staticCount+"", "", "", "", pageTag, "video");
            } else if (v == binding.itemView) {
                String posKey = videoItem.getVid();
                String tid = videoItem.getTid();
                StatsReporter.reportRecommendClick(item.getDataRespTime(), videoItem.getVid(), tid,
                        videoItem.getVid(), "", item.staticCount+"", "", "", "", "首页-" + pageTag, "video");
                Navigator.openVideoDetailAnimated(getContext(), videoItem, binding.cover, "首页");
            } else if (v == binding.topic || v == binding.icon) {
                // 打开话题详情
                String tid = videoItem.getVideoTopic().getTid();
                StatsReporter.reportRecommendClick(item.getDataRespTime(), videoItem.getVid(), tid,
                        videoItem.getVid(), "", item.staticCount+"", "", "", "", "首页-" + pageTag, "topic");
                Navigator.openTopicDetail(getContext(),tid, "首页-" + pageTag, 4102);
            } else if (v == binding.videoPlayerFavor) {
                // The selected state comes from isZan in bindPosition, and a second tap only shows
                // a toast. Liking here therefore never turns the flag off. It selects the button,
                // updates the bean and reports the like.
                if (!v.isSelected()) {
                    zanVideo(videoItem);
                    videoItem.zan();
                    // 喜欢的视频上报
                    StatsReporter.reportLike(videoItem.getVid(), "首页-" + pageTag);
                } else {
                    ToastUtils.makeText(getContext(), R.string.already_zan, Toast.LENGTH_SHORT).show();
                }
            } else if (v == binding.videoPlayerShare) {
                // 分享视频
                if (actionListener != null) {
                    actionListener.onItemClick(videoItem);
                }
            } else if (v == binding.videoPlayerMore) {
                if (actionListener != null) {
                    actionListener.onItemSelected(videoItem, getAdapterPosition());
                }
            } else if (v == binding.topicSubscribeTv) {
                // 订阅/取消订阅 网易号话题
                boolean subscribe = !v.isSelected();
                // The new state is the opposite of the button's selected flag, which
                // setSubscribeState keeps in step with the label and icon. The UI changes before
                // subscribeTopic sends the request.
                setSubscribeState(subscribe);
                subscribeTopic(videoItem.getVideoTopic(), subscribe);
            } else if (v == binding.videoPlayerComment) {
                String tid = videoItem.getTid();
                StatsReporter.reportRecommendClick(item.getDataRespTime(), videoItem.getVid(), tid,
                        videoItem.getVid(), "", item.staticCount+"", "", "", "", "首页-" + pageTag, "video");
                Navigator.openVideoDetailWithOptions(getContext(), videoItem, binding.cover, "首页",true);
            }
        }

        private NEVideoView2.ExtraCallback playerCallback = new NEVideoView2.NoopExtraCallback() {
            @Override
            public String getShareTitle() {
                // Returns null, not an empty string, when nothing has been bound.
                return item == null ? null : ((VideoItemBean) item.getContent()).getTitle();
            }

            @Override
            public NEVideoView2.ShareListener getShareListener() {
                return playerListener;
            }

            // Called when the player closes. It restores the values animateVideoShrink changed:
            // topic alpha 1, subscribe alpha 0, icon scale 1 and zero translation.
            @Override
            public void onClose() {
                // 恢复图标状态
                binding.topic.setAlpha(1);
                binding.topicSubscribeTv.setAlpha(0);
                binding.icon.setScaleX(1);
                binding.icon.setScaleY(1);
                binding.icon.setTranslationX(0);
                binding.icon.setTranslationY(0);
            }
        };

        /**
         * Channels 1 to 4 map to onItemEdit, onItemDelete, onItemFavor and onItemShare. Any other
         * channel, or a missing listener, item or content, does nothing.
         */
        private NEVideoView2.ShareListener playerListener = new NEVideoView2.ShareListener() {
            @Override
            public void onShareChannel(int channel) {
                if (actionListener == null) return;
                if (item == null) return;
                VideoItemBean model = (VideoItemBean) item.getContent();
                if (model == null) return;
                if (channel == 1) {
                    actionListener.onItemEdit(model);
                } else if (channel == 2) {
                    actionListener.onItemDelete(model);
                } else if (channel == 3) {
                    actionListener.onItemFavor(model);
                } else if (channel == 4) {
                    actionListener.onItemShare(model);
                }
            }
        };

        @Override
        public void bindPosition(int position) {
            // item is assigned before the checks. A row whose content is not a VideoItemBean still
            // replaces the previously bound item, but it returns before any views or listeners are
            // updated.
            item = (HomeListDataListItemBean) getItem(position).getData();
            if (item == null) return;
            if (!(item.getContent() instanceof VideoItemBean)) return;

            VideoItemBean model = (VideoItemBean) item.getContent();
            binding.titleCoverMask.title.setText(model.getTitle());

            //更新观看人数
            int mWatchCount = 0;
            // The watch count arrives as a string. A failed parse leaves 0, which hides the
            // counter just as a zero or negative count does. For example, "12" shows
            // getWatchCountStr, while "abc" or "0" hides the view.
            try {
                mWatchCount = Integer.parseInt(model.getWatchCount());
            } catch (Exception e) {
            }
            if (mWatchCount <= 0) {
                binding.titleCoverMask.watchCount.setVisibility(View.GONE);
            } else {
                binding.titleCoverMask.watchCount.setVisibility(View.VISIBLE);
                binding.titleCoverMask.watchCount.setText(model.getWatchCountStr());
            }

            // 更新视频长度
            binding.videoLength.setText(FormatUtils.formatDuration(model.getDuration()));
            // 更新视频封面
            ImageDisplayUtil.loadImage(binding.cover, model.getCover(), ScreenSizeConfig.cover);

            // Icon, topic name and subscribe button show only when the video has a topic with a
            // non-empty tid. Otherwise all three are hidden, and being gone they cannot receive
            // the taps wired below.
            if (model.getVideoTopic() != null && !TextUtils.isEmpty(model.getVideoTopic().getTid())) {
                // 更新视频话题头像
                ImageDisplayUtil.loadAvatar(binding.icon, model.getVideoTopic().getTopic_icons(), ScreenSizeConfig.avatar);
                binding.icon.setVisibility(View.VISIBLE);
                // 更新视频话题名称
                binding.topic.setText(model.getVideoTopic().getTname());
                binding.topic.setVisibility(View.VISIBLE);
                binding.topicSubscribeTv.setVisibility(View.VISIBLE);
                // 更新话题订阅状态
                setSubscribeState(model.getVideoTopic().isSubscribed());
            } else {
                binding.icon.setVisibility(View.GONE);
                binding.topic.setVisibility(View.GONE);
                binding.topicSubscribeTv.setVisibility(View.GONE);
            }
            // A reply count of zero or less passes null, so the comment button shows no number.
            binding.videoPlayerComment.setText(model.getReplyCount() > 0 ? String.valueOf(model.getReplyCount()) : null);
            binding.videoPlayerComment.setOnClickListener(this);
            // 更新视频赞标记
            binding.videoPlayerFavor.setSelected(model.isZan());
            // Listeners are set again on every bind. Only itemView gets the position tag.
            binding.itemView.setOnClickListener(this);
            binding.itemView.setTag(R.id.tag_position, position);
            binding.icon.setOnClickListener(this);
            binding.topic.setOnClickListener(this);
            binding.topicSubscribeTv.setOnClickListener(this);
            binding.videoContainer.setOnClickListener(this);
            binding.videoPlayerFavor.setOnClickListener(this);
            binding.videoPlayerShare.setOnClickListener(this);
            binding.videoPlayerMore.setOnClickListener(this);
            binding.videoView.setExtraCallback(playerCallback);
        }

        @Override
        public void onAttached() {

        }

        @Override
        public void onDetached() {

        }

        /**
         * Keeps the selected flag, the label and the leading icon in step. The plus drawable shows
         * only while not subscribed, and 0 means no drawable.
         */
        private void setSubscribeState(boolean subscribed) {
            binding.topicSubscribeTv.setSelected(subscribed);
            binding.topicSubscribeTv.setText(subscribed ? R.string.subscribed : R.string.subscribe);
            binding.topicSubscribeTv.setCompoundDrawablesWithIntrinsicBounds(subscribed ? 0 : R.drawable.ic_plus_10, 0, 0, 0);
        }

        /**
         * Reports the intended state first, then sends subscribe or unsubscribe with the topic's
         * tid and ename. Each error handler sets the button back to the state it had before the
         * tap.
         */
        private void subscribeTopic(final VideoTopic topic, boolean subscribe) {
            StatsReporter.reportSubscribe(topic.getTid(), "首页-" + pageTag, subscribe);
            SimpleNetEaseCode netEaseCode = new SimpleNetEaseCode();
            netEaseCode.tid = topic.getTid();
            netEaseCode.ename = topic.getEname();
            if (subscribe) {
                BoluoApi.subscribeNeTopic(netEaseCode, new HttpCallback() {
                    @Override
                    public void onResponse(String method, int statusCode, String reason) {
                    }

                    @Override
                    public void onError(String method, int exceptionType, Throwable exception, String method2) {
                        // Only onError reverts the optimistic state; onResponse leaves the button
                        // as the user set it.
                        setSubscribeState(false);
                    }
                });
            } else {
                BoluoApi.unsubscribeNeTopic(netEaseCode, new HttpCallback() {
                    @Override
                    public void onResponse(String method, int statusCode, String reason) {
                    }

                    @Override
                    public void onError(String method, int exceptionType, Throwable exception, String method2) {
                        setSubscribeState(true);
                    }
                });
            }
        }

        /**
         * Only changes the view: selects the favor button and scales it from 0 back to 1 over 250
         * ms. No request is sent here.
         */
        private void zanVideo(VideoItemBean vo) {
            binding.videoPlayerFavor.setSelected(true);
            popInView(binding.videoPlayerFavor);
        }

        private void popInView(View v) {
            v.setScaleX(0);
            v.setScaleY(0);
            v.animate().scaleX(1).scaleY(1).setDuration(250).start();
        }
    }

    /**
     * Recommended-topics row. Each bind builds a new RecommendTopicAdapter for the nested
     * RecyclerView. While attached, the holder takes TextFlag and TextFlagData events and updates
     * the subscribe flags in that adapter's topics.
     */
    private class RecommendViewHolder extends ItemViewHolder<ListItemRecommendBinding> implements View.OnClickListener, BaseListAdapter.WindowAttachListener, RecommendTopicAdapter.OnTopicActionListener {
        private RecommendTopicAdapter topicAdapter;

        public RecommendViewHolder(ListItemRecommendBinding itemVideoBinding) {
            super(itemVideoBinding);
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.tag_position);
            getItem(position);
        }

        @Override
        public void onTopicAction(View v, int position, int action, RecommendTopicBean supplierBean) {
        }

        @Override
        public void bindPosition(int position) {
            HomeListDataListItemBean item = (HomeListDataListItemBean) getItem(position).getData();
            if (item == null) return;
            if (!(item.getContent() instanceof RecommendItemBean)) return;
            RecommendItemBean model = (RecommendItemBean) item.getContent();
            // A new adapter on every bind keeps topicAdapter pointing at the current row's topics.
            // The source label is a dash plus pageTag.
            topicAdapter = new RecommendTopicAdapter(context, position, model.getTopicList(), "-"+pageTag);
            topicAdapter.setListener(this);
            binding.getRoot().setVisibility(View.VISIBLE);
            binding.leftTitle.setText(model.getTitle());
            binding.recyclerView.setAdapter(topicAdapter);
            binding.rightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openTopicList(context, "", "首页-"+pageTag, 0, "", 0);
                }
            });
        }

        @Override
        public void onAttached() {
            // Registration follows window attachment, so only attached rows receive subscribe
            // events. onDetached unregisters.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDetached() {
            EventBus.getDefault().unregister(this);
        }

        public void onEvent(TextFlag data) {
            if (data == null) return;
            updateTopicSubscribe(data.text, data.flag);
        }

        public void onEvent(TextFlagData data) {
            if (data == null) return;
            updateTopicSubscribe(data.text, data.flag);
        }

        /**
         * Finds the first topic whose id equals topicId, sets its flag and stops. The list refresh
         * after the loop runs even when no topic matched. Nothing happens until a bind has created
         * topicAdapter.
         */
        private void updateTopicSubscribe(String topicId, Boolean subScribe) {
            if (topicAdapter == null) {
                return;
            }
            for (int i = 0; i < topicAdapter.getItemCount(); i++) {
                RecommendTopicBean item = topicAdapter.getTopics().get(i);
                if (item.getId().equals(topicId)) {
                    item.setSubscribeFlag(subScribe);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新按钮占位item holder
     */
    private class RefreshViewHolder extends ItemViewHolder<HomeRefreshBtnBinding> {
        public RefreshViewHolder(HomeRefreshBtnBinding homeItemFootBinding) {
            super(homeItemFootBinding);
        }

        /**
         * On tap, shows the refresh indicator when a refresh view exists and is not already
         * refreshing, then asks the presenter to refresh in either case. Without a presenter the
         * tap does nothing.
         */
        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            binding.refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == getPresenter()) {
                        return;
                    }
                    if (getPresenter().getRefreshView() != null && !getPresenter().getRefreshView().isRefreshing()) {
                        getPresenter().getRefreshView().setRefreshing(true);
                    }
                    getPresenter().requestRefresh();
                }
            });
        }
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void onEvent(TextPair data) {
        if (data!=null) {
            updateLikeFlag(data.text, data.extra, data.flag);
        }
    }

    /**
     * Returns at once when both ids are empty. Otherwise it scans for the first VideoItemBean
     * whose vid equals vid, sets its like flag, refreshes the list and stops. tid only takes part
     * in the empty check, so an event carrying only a tid scans without matching anything.
     */
    private void updateLikeFlag(String vid, String tid, boolean subScribe) {
        if (TextUtils.isEmpty(vid) && TextUtils.isEmpty(tid)) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            HomeListDataListItemBean homeListDataListItem = (HomeListDataListItemBean) getItem(i).getData();
            if (homeListDataListItem != null) {
                if (homeListDataListItem.getContent() instanceof VideoItemBean) {
                    VideoItemBean item = (VideoItemBean) homeListDataListItem.getContent();
                    if (!TextUtils.isEmpty(vid) && vid.equals(item.getVid())) {
                        item.setLikeFlag(subScribe ? true : false);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
