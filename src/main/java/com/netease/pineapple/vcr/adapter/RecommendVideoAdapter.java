/*
 * Feeds a horizontal row of recommended videos for one topic, ending in a "see more" cell that
 * opens the topic. The constructor changes the shared RecommendContent.videoList by appending a
 * blank VideoItemBean. onBindViewHolder then picks the cell kind by whether an item has a vid:
 * items with one become video cells that open video detail, and an item without one becomes the
 * see-more cell. Each click reads content and category at the moment of the tap.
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
import com.netease.pineapple.vcr.entity.SubscribeListBean.RecommendContent;
import com.netease.pineapple.vcr.entity.VideoItemBean;

public class RecommendVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private RecommendContent content;
  private String category;

  public RecommendVideoAdapter(ListPresenter presenter, RecommendContent content, String category) {
    this.context = presenter.getActivity();
    this.content = content;
    // Appending changes the list owned by content, so getItemCount, which reads that same list,
    // counts the extra cell.
    appendEmptyItem();
    this.category = category;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.discovery_nomal_item, parent, false);
    return new RecommendVideoViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    final VideoItemBean video = content.videoList.get(position);

    if (holder instanceof RecommendVideoViewHolder) {

      // A null item or one with an empty vid takes the see-more branch; normally that is only the
      // appended trailing item.
      if (video != null && !TextUtils.isEmpty(video.getVid())) {


        ((RecommendVideoViewHolder) holder).setVideo(video);
        ((RecommendVideoViewHolder) holder).setPosition(position);

        ((RecommendVideoViewHolder) holder).binding.seeMoreView.setVisibility(View.GONE);
        ((RecommendVideoViewHolder) holder).binding.topicName.setText(video.getTitle());
        ((RecommendVideoViewHolder) holder).binding.videoDuration.setText(video.getDurationStr());
        ImageDisplayUtil
            .loadImage(((RecommendVideoViewHolder) holder).binding.cover, video.getCover(),
                ScreenSizeConfig.screenLongSide);


        ((RecommendVideoViewHolder) holder).binding.getRoot()
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Attaches the row's topic code to the video at tap time, before the video is
                // passed to openVideoDetail.
                video.setNetEaseCode(content.netEaseCode);
                Navigator.openVideoDetail(context, video, category);
              }
            });

      } else {
        ((RecommendVideoViewHolder) holder).binding.topicName.setText("");
        ((RecommendVideoViewHolder) holder).binding.seeMoreView.setVisibility(View.VISIBLE);
        ((RecommendVideoViewHolder) holder).binding.getRoot().setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Navigator
                    .openTopicDetail(context, content.netEaseCode.getTid(), category, 4102);
              }
            });
      }

    }
  }

  @Override
  public int getItemCount() {
    return content != null && content.videoList != null ? content.videoList.size() : 0;
  }


  // A trailing item without vid is shown as the "see more" entry.
  private void appendEmptyItem() {
    // Example: three videos that all have vids give four items, the fourth one blank. A second
    // adapter built on the same content finds a blank last item and adds nothing, so rebinding
    // does not stack see-more cells. A null last item still gets a blank item after it.
    if (content != null && content.videoList != null && !content.videoList.isEmpty()) {
      VideoItemBean temp = content.videoList.get(content.videoList.size() - 1);
      if (temp == null || !TextUtils.isEmpty(temp.getVid())) {
        VideoItemBean video = new VideoItemBean();
        content.videoList.add(video);
      }
    }
  }


  public class RecommendVideoViewHolder extends RecyclerView.ViewHolder {


    /**
     * Public so that onBindViewHolder can set the cover, title, duration and see-more views
     * directly.
     */
    public DiscoveryNomalItemBinding binding;


    public RecommendVideoViewHolder(View itemView) {
      super(itemView);
      binding = DiscoveryNomalItemBinding.bind(itemView);
    }

    public void setVideo(
        VideoItemBean video) {
      this.video = video;
    }

    public void setPosition(int position) {
      this.position = position;
    }

    private VideoItemBean video;
    private int position;

  }
}
