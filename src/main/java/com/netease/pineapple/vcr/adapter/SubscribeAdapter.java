/*
 * Drives the subscription feed list: the load-more base adapter supplies the items, and this class
 * adds four row kinds keyed by view type. These are a title row, a video card with inline playback
 * and subscribe controls, a recommended-topic card holding its own horizontal video list, and a
 * header listing subscribed codes. The adapter registers itself with the default EventBus at
 * construction and unregisters in onDestroy, so onDestroy must be called to release it. Subscribe
 * buttons on recommend cards report back through subscribeListener, which recounts cards with
 * scheduleLoadMore and passes the count to SubscribeActivity's banner.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.callback.VideoItemEventListener;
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
import com.netease.pineapple.vcr.activity.SubscribeActivity;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.databinding.DiscoveryNomalListContainerBinding;
import com.netease.pineapple.vcr.databinding.HomeListItemVideoBinding;
import com.netease.pineapple.vcr.databinding.SubListRecTitleTextBinding;
import com.netease.pineapple.vcr.databinding.SubscribeActivityHeaderLayoutBinding;
import com.netease.pineapple.vcr.detail.ViewStateCache;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.SimpleNetEaseCode;
import com.netease.pineapple.vcr.entity.SubscribeListBean;
import com.netease.pineapple.vcr.entity.SubscribeListBean.DataItem;
import com.netease.pineapple.vcr.entity.SubscribeListBean.HeaderSubListBean;
import com.netease.pineapple.vcr.entity.SubscribeListBean.RecommendContent;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.holder.TextFlag;
import com.netease.pineapple.vcr.holder.TextFlagData;
import com.netease.pineapple.vcr.holder.TextPair;
import com.netease.pineapple.vcr.view.SubscribeButton;

import de.greenrobot.event.EventBus;

public class SubscribeAdapter extends LoadMoreListAdapter {


  /**
   * Receives share taps, more-options taps and share-channel picks from video cards; onClick uses
   * it directly, so it must be set before those buttons are used.
   */
  private VideoItemEventListener actionListener;
  private SubscribeButton.OnSubscribeClickListener subscribeListener;

  public void setActionListener(VideoItemEventListener actionListener) {
    this.actionListener = actionListener;
  }


  public SubscribeAdapter(Context context, ListPresenter presenter) {
    super(context, presenter);
    EventBus.getDefault().register(this);
    // Fires after a recommend card's subscribe button changes. The banner is updated only when the
    // adapter's context is a SubscribeActivity, and every change walks the whole list again
    // through scheduleLoadMore.
    subscribeListener = new SubscribeButton.OnSubscribeClickListener() {
      @Override
      public void onSubscribeChanged(boolean isSubscribed, SimpleNetEaseCode data) {
        if (getContext() instanceof SubscribeActivity) {
          ((SubscribeActivity) getContext())
              .updateSubscribeBanner(scheduleLoadMore());
        }

      }
    };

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
  public void onDestroy() {
    // Pairs with the register call in the constructor; without it the default EventBus keeps a
    // reference to this adapter.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The base adapter gets first pick of the view type. Only when it returns null are this
    // class's four types created, and any other unknown type still yields null.
    RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
    if (viewHolder == null) {
      // 135 maps to the title row, 100 to the video card, 131 to the header and 103 to the
      // recommend card; each inflates its own binding into the matching holder.
      if (viewType == 135) {
        SubListRecTitleTextBinding binding =
            DataBindingUtil.inflate(inflater, R.layout.vcr_sub_list_rec_title_text, parent, false);
        viewHolder = new SubListTitleViewHolder(binding);
      } else if (viewType == 100) {
        HomeListItemVideoBinding binding =
            DataBindingUtil.inflate(inflater, R.layout.home_list_item_video, parent, false);
        viewHolder = new VideoViewHolder(binding);
      } else if (viewType == 131) {
        SubscribeActivityHeaderLayoutBinding binding =
            DataBindingUtil.inflate(inflater, R.layout.vcr_subscribe_activity_header_layout, parent, false);
        viewHolder = new HeaderViewHolder(binding);
      } else if (viewType == 103) {
        DiscoveryNomalListContainerBinding binding = DataBindingUtil
            .inflate(inflater, R.layout.discovery_nomal_list_container, parent, false);
        viewHolder = new DiscoveryViewHolder(binding);
      }
    }
    return viewHolder;
  }


  /**
   * Counts the type-103 recommend cards whose topic tid is in code state in ViewStateCache. It
   * walks every item on each call, and cards without a netEaseCode are not counted.
   */
  public int scheduleLoadMore() {

    int size = getItemCount();
    int count = 0;
    // Example: five items of which two are type-103 recommend cards, one whose tid is in code
    // state and one without a netEaseCode, return 1.
    for (int i = 0; i < size; i++) {
      ListItem listItem = getItem(i);
      if (listItem.getData() instanceof SubscribeListBean.DataItem) {
        SubscribeListBean.DataItem data = (DataItem) listItem.getData();
        if (listItem.getType() == 103) {
          if (data.content != null && data.content instanceof RecommendContent) {
            RecommendContent content = (RecommendContent) data.content;
            if (content.netEaseCode != null
                && ViewStateCache.getInstance().isCodeState(content.netEaseCode.getTid())) {
              count++;
            }
          }
        }
      }
    }

    return count;
  }


  /**
   * Animates three views together over 150 ms. view shrinks to 83% and shifts 9 px left and 84 px
   * down, alphaVisible fades in to 1 and alphaGone fades out to 0. The video card's
   * playerCallback.onClose puts these same properties back.
   */
  public void animateCards(final View view, final View alphaGone, final View alphaVisible) {
    view.animate()
        .setDuration(150)
        .scaleX(0.83f)
        .scaleY(0.83f)
        .translationX(-9)
        .translationY(84)
        .start();
    alphaVisible.animate()
        .setDuration(150)
        .alpha(1.0f)
        .start();
    alphaGone.animate()
        .setDuration(150)
        .alpha(0f)
        .start();
  }


  /**
   * One video card: cover, counts, topic avatar and name, like/share/more buttons, a subscribe
   * toggle and an inline NEVideoView2. The video field is set on each bind and read by every click
   * and player callback, so those act on the last-bound item.
   */
  private class VideoViewHolder extends ItemViewHolder<HomeListItemVideoBinding> implements
      View.OnClickListener,
      BaseListAdapter.WindowAttachListener {

    public VideoViewHolder(HomeListItemVideoBinding binding) {
      super(binding);
    }

    private VideoItemBean video;


    @Override
    public void onClick(View v) {
      int position = -1;
      try {
        position = (int) binding.itemView.getTag(R.id.tag_position);
      } catch (Exception e) {

      }
      // Playing inline first runs animateCards on icon, topic and the subscribe button, so the
      // topic name fades out and the subscribe button fades in while the video plays.
      if (v == binding.videoContainer) {
        animateCards(binding.icon, binding.topic, binding.topicSubscribeTv);


        String homePage = "首页" + "-" + "";
        PlayerHelper.setPlayerParam(homePage, homePage);

        PlayerHelper.play(binding.videoView, video.getMp4Url(), video);

        StatsReporter
            .reportRecommendClick(video.getDataRespTime(), video.getVid(), video.getTid(), video.getVid(),
                "",
                "" + getAdapterPosition(), "", "", "", "首页订阅", "video");
      } else if (v == binding.itemView) {
        String topicId = video.getVid();
        String tid = video.getTid();

        StatsReporter
            .reportRecommendClick(video.getDataRespTime(), video.getVid(), tid, video.getVid(),
                "",
                "" + getAdapterPosition(), "", "", "", "首页订阅-" + "", "video");
        // Opens the detail screen with the cover view passed alongside the video.
        Navigator
            .openVideoDetailWithOptions(getContext(), video, binding.cover, "首页订阅", true);

      } else if (v == binding.topic || v == binding.icon) {
        // The topic id here comes from the video's netEaseCode, unlike the item click, which reads
        // getTid on the video itself.
        String tid = video.getNetEaseCode().getTid();
        StatsReporter
            .reportRecommendClick(video.getDataRespTime(), video.getVid(), tid, video.getVid(),
                "",
                "" + getAdapterPosition(), "", "", "", "首页订阅", "topic");

        Navigator
            .openTopicDetail(getContext(), tid, "首页订阅", 4102);
      } else if (v == binding.videoPlayerFavor) {
        // The favor button's selected state marks an existing like. Unselected means like now and
        // report it; selected only shows the already-liked toast, so a like is never undone here.
        if (!v.isSelected()) {
          applyZan(video);
          video.zan();
          StatsReporter.reportLike(video.getVid(), "首页订阅");
        } else {
          ToastUtils.makeText(getContext(),
              R.string.already_zan, Toast.LENGTH_SHORT).show();
        }
      } else if (v == binding.videoPlayerShare) {
        // Share goes to actionListener.onItemClick, and more goes to onItemSelected with the
        // current adapter position.
        actionListener.onItemClick(video);
      } else if (v == binding.videoPlayerMore) {
        actionListener.onItemSelected(video, getAdapterPosition());
      } else if (v == binding.topicSubscribeTv) {
        // The button and the topic's flag flip before the request is sent; the onError callbacks
        // in updateSubscription set both back.
        boolean subscribe = !v.isSelected();
        setSubscribed(subscribe);
        video.getNetEaseCode().setSubed(subscribe);
        updateSubscription(video.getNetEaseCode(), subscribe);
      }
    }


    @Override
    public void bindPosition(int position) {
      ListItem listItem = getItem(position);
      // Only DataItem content of type VideoItemBean is bound; any other content leaves the holder
      // showing whatever it last bound.
      if (((DataItem) listItem.getData()).content instanceof VideoItemBean) {
        video = (VideoItemBean) ((DataItem) listItem.getData()).content;
        if (video != null && video instanceof VideoItemBean) {
          binding.titleCoverMask.title.setText(video.getTitle());
          int count = 0;
          // A watch count that is missing, non-numeric or zero hides the label: "0" or "abc" gives
          // 0 and hides it, while "12" shows getWatchCountStr.
          try {
            count = Integer.parseInt(video.getWatchCount());
          } catch (Exception e) {

          }
          if (count <= 0) {
            binding.titleCoverMask.watchCount.setVisibility(View.GONE);
          } else {
            binding.titleCoverMask.watchCount.setVisibility(View.VISIBLE);
            binding.titleCoverMask.watchCount.setText(video.getWatchCountStr());
          }

          binding.videoLength.setText(FormatUtils.formatDuration(video.getDuration()));
          ImageDisplayUtil
              .loadImage(binding.cover, video.getCover(), ScreenSizeConfig.screenLongSide);
          ImageDisplayUtil
              .loadAvatar(binding.icon, video.getNetEaseCode().icons, ScreenSizeConfig.maxTextHeight);
          binding.topic.setText(video.getNetEaseCode().getTname());
          binding.topic.setVisibility(View.VISIBLE);
          // A reply count of zero sets null text, which leaves the comment label without a number.
          binding.videoPlayerComment
              .setText(video.getReplyCount() > 0 ? String.valueOf(video.getReplyCount()) : null);
          binding.videoPlayerFavor.setSelected(video.isZan());

          // Rebinding syncs the toggle from the topic's isSubed flag, which both the subscribe
          // click and its error rollback update.
          setSubscribed(video.getNetEaseCode().isSubed());

          // Listeners are set again on every bind so a recycled holder's clicks act on the new
          // item; the position tag goes on itemView only.
          binding.itemView.setOnClickListener(this);
          binding.itemView.setTag(R.id.tag_position, position);

          binding.topic.setOnClickListener(this);
          binding.icon.setOnClickListener(this);
          binding.videoContainer.setOnClickListener(this);
          binding.videoPlayerFavor.setOnClickListener(this);
          binding.videoPlayerShare.setOnClickListener(this);
          binding.videoPlayerMore.setOnClickListener(this);
          binding.topicSubscribeTv.setOnClickListener(this);
          // Connects the player's share title, share channels and close handling to this card.
          binding.videoView.setExtraCallback(playerCallback);
        }
      }
    }


    private NEVideoView2.ExtraCallback playerCallback = new NEVideoView2.NoopExtraCallback() {
      @Override
      public String getShareTitle() {
        return video == null ? null : video.getTitle();
      }

      @Override
      public NEVideoView2.ShareListener getShareListener() {
        return playerListener;
      }

      // Undoes animateCards when the player closes: the topic is visible again, the subscribe
      // button is hidden, and the avatar returns to normal scale and position.
      @Override
      public void onClose() {
        binding.topic.setAlpha(1.0f);
        binding.topicSubscribeTv.setAlpha(0.0f);
        binding.icon.setScaleX(1.0f);
        binding.icon.setScaleY(1.0f);
        binding.icon.setTranslationX(0);
        binding.icon.setTranslationY(0);
      }
    };


    private NEVideoView2.ShareListener playerListener = new NEVideoView2.ShareListener() {
      @Override
      public void onShareChannel(int shareChannel) {
        // Maps channels 1 to 4 to edit, delete, favor and share on actionListener; any other
        // value, a missing listener or no bound video does nothing.
        if (actionListener != null && video != null) {
          VideoItemBean item = video;
          if (item != null) {
            if (shareChannel == 1) {
              actionListener.onItemEdit(item);
            } else if (shareChannel == 2) {
              actionListener.onItemDelete(item);
            } else if (shareChannel == 3) {
              actionListener.onItemFavor(item);
            } else if (shareChannel == 4) {
              actionListener.onItemShare(item);
            }
          }
        }
      }
    };

    /**
     * Keeps the toggle's selected state, label and plus icon in step. The plus drawable shows only
     * while unsubscribed, since resource id 0 clears the left drawable.
     */
    private void setSubscribed(boolean subscribed) {
      binding.topicSubscribeTv.setSelected(subscribed);
      binding.topicSubscribeTv.setText(subscribed ? R.string.subscribed : R.string.subscribe);
      binding.topicSubscribeTv.setCompoundDrawablesWithIntrinsicBounds(
          subscribed ? 0 : R.drawable.ic_plus_10,
          0, 0, 0);
    }


    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
    }

    private void applyZan(VideoItemBean video) {
      // Marks the button selected first, so a second tap takes the already-liked branch in
      // onClick.
      binding.videoPlayerFavor.setSelected(true);
      playZanAnimation(binding.videoPlayerFavor);
    }

    public void onEvent(TextPair textPair) {
    }

    /**
     * The stat is reported before the request, and only tid and ename are sent. onResponse leaves
     * the optimistic button state as it is.
     */
    private void updateSubscription(NetEaseCode code, boolean subscribe) {
      StatsReporter.reportSubscribe(code.getTid(), "首页订阅", subscribe);
      SimpleNetEaseCode simpleNetEaseCode = new SimpleNetEaseCode();
      simpleNetEaseCode.tid = code.getTid();
      simpleNetEaseCode.ename = code.getEname();
      // Inside the callbacks the name code refers to the int response code parameter, so this
      // final alias is how they reach the topic to roll it back.
      final NetEaseCode netEaseCode = code;
      if (subscribe) {
        BoluoApi
            .subscribeNeTopic(simpleNetEaseCode, new HttpCallback() {
              @Override
              public void onResponse(String msg, int code, String ext) {
              }

              @Override
              public void onError(String msg, int code, Throwable throwable, String ext) {
                // roll back the optimistic UI state and the topic's flag
                setSubscribed(false);
                netEaseCode.setSubed(false);
              }
            });
      } else {
        BoluoApi
            .unsubscribeNeTopic(simpleNetEaseCode, new HttpCallback() {
              @Override
              public void onResponse(String msg, int code, String ext) {
              }

              @Override
              public void onError(String msg, int code, Throwable throwable, String ext) {
                // roll back the optimistic UI state and the topic's flag
                setSubscribed(true);
                netEaseCode.setSubed(true);
              }
            });
      }
    }

    private void playZanAnimation(View view) {
      // Starts from zero scale so the icon grows to full size over 250 ms.
      view.setScaleX(0.f);
      view.setScaleY(0.f);
      view.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
    }
  }


  /**
   * These public onEvent methods are what EventBus looks up on register(this). Their empty bodies
   * receive TextFlag and TextFlagData events posted on the default bus and do nothing with them.
   */
  public void onEvent(TextFlag tag) {

  }

  public void onEvent(TextFlagData data) {

  }


  /**
   * Title row for view type 135; it adds no binding of its own.
   */
  private class SubListTitleViewHolder extends ItemViewHolder<SubListRecTitleTextBinding> {

    public SubListTitleViewHolder(SubListRecTitleTextBinding binding) {
      super(binding);
    }
  }


  private class DiscoveryViewHolder extends ItemViewHolder<DiscoveryNomalListContainerBinding> {


    public DiscoveryViewHolder(DiscoveryNomalListContainerBinding binding) {
      super(binding);
    }

    @Override
    public void bindPosition(int position) {
      super.bindPosition(position);


      ListItem listItem = getItem(position);
      DataItem data = (DataItem) listItem.getData();
      // Only type-103 items with RecommendContent are bound; the cast to DataItem before this
      // check assumes every item bound here carries a DataItem.
      if (listItem.getType() == 103) {
        if (data.content != null && data.content instanceof RecommendContent) {
          final RecommendContent content = (RecommendContent) data.content;

          // Shows the topic header and hides the plugin header; the topic header is hidden again
          // below when the card has no code.
          binding.topicHeader.setVisibility(View.VISIBLE);
          binding.pluginHeaderContainer.setVisibility(View.GONE);

          // The click listener reads content.netEaseCode when tapped; the header is hidden when the
          // code is null.
          binding.topicHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Navigator.openTopicDetail(context, content.netEaseCode.getTid(), "发现", 4102);
            }
          });

          if (content.netEaseCode != null) {
            binding.name.setText(content.netEaseCode.getTname());
          } else {
            binding.topicHeader.setVisibility(View.GONE);
          }

          if (content.netEaseCode != null) {
            ImageDisplayUtil.loadAvatar(binding.playlistIcon, content.netEaseCode.getIcons(),
			  ScreenSizeConfig.screenShortSide);
          }

          // A new layout manager and a new RecommendVideoAdapter are built on every bind. The new
          // adapter appends its see-more item to content.videoList only if the last item still has
          // a vid, so rebinding the same card adds at most one.
          binding.topicVideoList.setLayoutManager(new LinearLayoutManager(getPresenter().getActivity(), LinearLayoutManager.HORIZONTAL, false));
          binding.topicVideoList.setAdapter(new RecommendVideoAdapter(getPresenter(), content, "发现"));
          // The button gets tid, ename and subscribed state only when a code exists; its click
          // listener and page label are set either way.
          if (content.netEaseCode != null) {
            binding.newSubBtn
                .setData(content.netEaseCode.getTid(), content.netEaseCode.getEname(),
                    content.netEaseCode.isSubed());
          }
          binding.newSubBtn.setSubscribeBtnClickListener(subscribeListener);
          binding.newSubBtn.setCurrentPage("发现");
        }
      }
    }
  }

  /**
   * Header row listing the subscribed codes, with allText opening the my-subscribe screen.
   */
  private class HeaderViewHolder extends ItemViewHolder<SubscribeActivityHeaderLayoutBinding> implements
      View.OnClickListener,
      BaseListAdapter.WindowAttachListener {

    public HeaderViewHolder(SubscribeActivityHeaderLayoutBinding binding) {
      super(binding);
    }

    private NetEaseCodeAdapter codeAdapter;

    @Override
    public void onClick(View v) {
      if (v == binding.allText) {
        Navigator.openMySubscribe(getContext());
      }
    }

    @Override
    public void bindPosition(int position) {
      ListItem listItem = getItem(position);
      if (((DataItem) listItem.getData()).content instanceof HeaderSubListBean) {
        HeaderSubListBean header = (HeaderSubListBean) ((DataItem) listItem.getData()).content;
        // Builds a new NetEaseCodeAdapter over the header's list on each bind; that list is shared
        // by reference with the header bean.
        codeAdapter =
            new NetEaseCodeAdapter(context, header.netEaseCodeList);
        binding.recyclerView
            .setAdapter(codeAdapter);
        binding.allText.setOnClickListener(HeaderViewHolder.this);
      }
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }
  }


}
