/*
 * Shows a topic detail list that mixes three row kinds: a topic header (type 105), video rows
 * (106) and an empty placeholder (126). Holder creation defers to the base LoadMoreListAdapter and
 * falls back to these layouts only when it returns null. Binding the header stores its topic in
 * currentCode. A video row click attaches that topic to the clicked video before opening the video
 * detail, so the topic travels with a video only after some header has been bound. A video's
 * viewed state lives on its VideoItemBean and is shown as the description color, both on bind and
 * on click.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.databinding.TopicDetailNoVideoBinding;
import com.netease.pineapple.vcr.databinding.TopicDetailPageTopItemBinding;
import com.netease.pineapple.vcr.databinding.TopicDetailVideoItemBinding;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.VideoItemBean;

public class TopicDetailAdapter2
        extends LoadMoreListAdapter {
    /**
     * Null until a header row binds; after that it holds the topic of the most recently bound
     * header, and video click listeners read it.
     */
    private NetEaseCode currentCode;

    public TopicDetailAdapter2(Context context, ListPresenter listPresenter) {
        super(context, listPresenter);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types the base class handles are returned unchanged, and only a null result falls
        // through to the three local layouts.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            // 105: topic header, 106: video item, 126: empty placeholder
            if (viewType == 105) {
                TopicDetailPageTopItemBinding topItemBinding =
                        DataBindingUtil.inflate(inflater, R.layout.topic_detail_page_top_item, parent
                                , false);
                holder = new TopicHeaderViewHolder(topItemBinding);
            } else if (viewType == 106) {
                TopicDetailVideoItemBinding videoItemBinding =
                        DataBindingUtil.inflate(inflater, R.layout.topic_detail_video_item, parent,
                                false);
                holder = new VideoViewHolder(videoItemBinding);
            } else if (viewType == 126) {
                TopicDetailNoVideoBinding noVideoBinding =
                        DataBindingUtil.inflate(inflater, R.layout.topic_detail_no_video, parent, false);
                holder = new NoVideoViewHolder(noVideoBinding);
            }
        }
        // Null for any type that neither the base class nor the three branches handle.
        return holder;
    }

    public class TopicHeaderViewHolder
            extends ItemViewHolder<TopicDetailPageTopItemBinding> {

        public TopicHeaderViewHolder(TopicDetailPageTopItemBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            ListItem listItem = TopicDetailAdapter2.this.getItem(position);
            // Checking the type here guards the NetEaseCode cast below, which would throw if a
            // type-105 item carried another payload.
            if (listItem != null && listItem.getType() == 105) {
                final NetEaseCode code = (NetEaseCode) listItem.getData();
                if (code != null) {
                    // Written on every header bind and never cleared, so it is read later by click
                    // handlers, not at the time video rows bind.
                    currentCode = code;
                    binding.topicName.setText(code.getTname());
                    binding.topicDesc.setText(code.getAlias());
                    binding.topicSubscribeNum.setText(code.getSubCountStr());
                    ImageDisplayUtil.loadAvatar(binding.topicIcon, code.getIcons(),
                            ScreenSizeConfig.screenShortSide);
                    binding.subButton.setData(code.getTid(), code.getEname(),
                            code.isSubed());
                    // This same label string is passed again by video rows to openVideoDetail.
                    binding.subButton.setCurrentPage("\u7f51\u6613\u53f7\u8be6\u60c5");
                }
            }
        }
    }

    public class VideoViewHolder
            extends ItemViewHolder<TopicDetailVideoItemBinding> {

        public VideoViewHolder(TopicDetailVideoItemBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            ListItem listItem = TopicDetailAdapter2.this.getItem(position);
            if (listItem != null && listItem.getType() == 106) {
                // The cast throws ClassCastException if a type-106 item holds a payload that is
                // not a VideoItemBean.
                final VideoItemBean videoItem = (VideoItemBean) listItem.getData();
                if (videoItem != null) {
                    ImageDisplayUtil.loadImage(binding.cover, videoItem.getCover(),
                            ScreenSizeConfig.screenShortSide);
                    binding.duration.setText(videoItem.getDurationStr());
                    binding.desc.setText(videoItem.getTitle());
                    // Both colors are set explicitly so a recycled row never keeps the viewed or
                    // unviewed color of the item it showed before.
                    if (videoItem.isViewed()) {
                        binding.desc.setTextColor(
                                ContextCompat.getColor(TopicDetailAdapter2.this.getContext(), R.color.video_viewed_item_color));
                    } else {
                        binding.desc.setTextColor(
                                ContextCompat.getColor(TopicDetailAdapter2.this.getContext(), R.color.video_unviewed_item_color));
                    }
                    binding.extInfo.setText(videoItem.getPublicTimeStr());
                    binding.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marking the bean means later rebinds of this position take the
                            // viewed color; the next line recolors right away without waiting for
                            // a rebind.
                            videoItem.setViewed(true);
                            binding.desc.setTextColor(
                                    ContextCompat.getColor(TopicDetailAdapter2.this.getContext(), R.color.video_viewed_item_color));
                            // If no header has been bound yet, the video opens without a topic
                            // attached, because setNetEaseCode is skipped.
                            if (currentCode != null) {
                                videoItem.setNetEaseCode(currentCode);
                            }
                            Navigator.openVideoDetail(TopicDetailAdapter2.this.context, videoItem, "\u7f51\u6613\u53f7\u8be6\u60c5");
                        }
                    });
                }
            }
        }
    }

    /**
     * Static because it reads nothing from the enclosing adapter, and it adds no binding of its
     * own beyond what ItemViewHolder provides.
     */
    public static class NoVideoViewHolder extends ItemViewHolder<TopicDetailNoVideoBinding> {
        public NoVideoViewHolder(TopicDetailNoVideoBinding binding) {
            super(binding);
        }
    }
}
