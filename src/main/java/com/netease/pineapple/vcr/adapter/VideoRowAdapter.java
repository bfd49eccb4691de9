/*
 * Shows one recommended topic's videos as a horizontal row, reading the RecommendContent's
 * videoList in place. The constructor makes sure the list ends with one empty placeholder item.
 * onBindViewHolder draws every entry with a non-empty vid as a video card, and it draws the
 * placeholder (or a null entry) as a "see more" cell that opens the topic. Both kinds of click
 * pass the same source label to Navigator.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.databinding.DiscoveryNomalItemBinding;
import com.netease.pineapple.vcr.entity.DiscoveryListBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;

public class VideoRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ListPresenter host;
    private DiscoveryListBean.RecommendContent recommendContent;
    private String source;

    public VideoRowAdapter(ListPresenter host,DiscoveryListBean.RecommendContent recommendContent,String source) {
        this.host = host;
        this.context = host.getActivity();
        this.recommendContent = recommendContent;
        // The placeholder is appended to the shared list itself, so it is part of the item count
        // and persists across adapter instances. It runs before source is set, which does not
        // matter because it does not read source.
        appendPlaceholder();
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_nomal_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes the list including the placeholder. Any entry that is null or has
        // an empty vid falls to the "see more" branch.
        VideoItemBean video = recommendContent.videoList.get(position);
        if (holder instanceof VideoViewHolder) {
            if(video != null && !TextUtils.isEmpty(video.getVid())){
                ((VideoViewHolder) holder).setVideo(video);
                ((VideoViewHolder) holder).setPosition(position);
                ((VideoViewHolder) holder).binding.seeMoreView.setVisibility(View.GONE);
                ((VideoViewHolder) holder).binding.topicName.setText(video.getTitle());
                ((VideoViewHolder) holder).binding.videoDuration.setText(video.getDurationStr());
                ImageDisplayUtil.loadImage(((VideoViewHolder) holder).binding.cover, video.getCover(), ScreenSizeConfig.screenLongSide);
                ((VideoViewHolder) holder).binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The topic's netEaseCode is attached to the video just before navigating,
                        // so the detail screen receives its topic along with the video.
                        video.setNetEaseCode(recommendContent.netEaseCode);
                        Navigator.openVideoDetail(context, video, source);
                    }
                });
            }else {
                // Placeholder item without a video: acts as the "see more" entry of the topic
                ((VideoViewHolder) holder).binding.topicName.setText("");
                ((VideoViewHolder) holder).binding.seeMoreView.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openTopicDetail(context, recommendContent.netEaseCode.getTid(),source, 4102);
                    }
                });
            }
        }

    }



    @Override
    public int getItemCount() {
        // A null content or null list yields zero items. Otherwise the count already includes the
        // appended placeholder.
        return recommendContent != null && recommendContent.videoList != null ? recommendContent.videoList.size() : 0;
    }

    /**
     * Appends an empty item to the end of the list, unless the last item already is one.
     */
    private void appendPlaceholder() {
        // An empty or missing list gets no placeholder, so a topic with no videos shows an empty
        // row.
        if (recommendContent != null && recommendContent.videoList != null && !recommendContent.videoList.isEmpty()) {
            VideoItemBean lastItem = recommendContent.videoList.get(recommendContent.videoList.size() - 1);
            // Worked example: [A, B] becomes [A, B, empty], and building a second adapter over the
            // same list sees an empty vid last and adds nothing. A null last entry still gets a
            // placeholder after it. The guard relies on a new VideoItemBean having an empty vid.
            if (lastItem == null || !TextUtils.isEmpty(lastItem.getVid())) {
                VideoItemBean videoItem = new VideoItemBean();
                recommendContent.videoList.add(videoItem);
            }
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public DiscoveryNomalItemBinding binding;

        private VideoItemBean video;
        private int position;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // The binding is created once for each holder and reused on every bind.
            this.binding = DiscoveryNomalItemBinding.bindWithDefault(itemView);
        }

        public void setVideo(VideoItemBean video) {
            this.video = video;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
