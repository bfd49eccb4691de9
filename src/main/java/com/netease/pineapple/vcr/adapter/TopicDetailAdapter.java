/*
 * Fills a list of video rows: the superclass builds holders first, and view type 106 falls back to
 * TopicVideoViewHolder. A tap opens the video detail. A long press asks for confirmation, then
 * calls BoluoApi.removeFavorite with the video's tid and vid and, on success, removes the item
 * through the presenter. Each bound row stores its position as a view tag, and both click handlers
 * read it to fetch the item.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.util.TwoButtonDialog;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.databinding.TopicDetailPageVideoItemBinding;
import com.netease.pineapple.vcr.entity.VideoItemBean;

public class TopicDetailAdapter extends LoadMoreListAdapter {

    public TopicDetailAdapter(Context context, ListPresenter presenter) {
        super(context, presenter);

        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 106 is built here. Any other type the superclass did not handle stays null.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            switch (viewType) {
                case 106: {
                    TopicDetailPageVideoItemBinding binding = DataBindingUtil.inflate(inflater,
                            R.layout.topic_detail_page_video_item, parent,
                            false);
                    holder = new TopicVideoViewHolder(binding);
                    break;
                }
                default:
                    break;
            }
        }
        return holder;
    }

    public class TopicVideoViewHolder extends ItemViewHolder<TopicDetailPageVideoItemBinding> implements View.OnClickListener, View.OnLongClickListener {

        public TopicVideoViewHolder(TopicDetailPageVideoItemBinding videoItemBinding) {
            super(videoItemBinding);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            ListItem listItem = getItem(position);
            if (null == listItem) {
                return;
            }
            // Rows that are not type 106, or whose data is null, get no image, text, listeners or
            // position tag from this bind.
            if (listItem.getType() == 106) {
                VideoItemBean item = (VideoItemBean) listItem.getData();
                if (item != null) {
                    ImageDisplayUtil.loadImage(binding.cover, item.getCover(), ScreenSizeConfig.thumbnail);
                    binding.duration.setText(item.getDurationStr());
                    binding.title.setText(item.getTitle());
                    binding.topicName.setText(item.getTname());
                    binding.getRoot().setOnLongClickListener(this);
                    binding.getRoot().setOnClickListener(this);
                    binding.getRoot().setTag(R.id.tag_position, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The position is fixed when the dialog opens. On success, the same item is looked up
            // again by identity and removed from wherever it sits at that moment.
            final int position = (Integer) view.getTag(R.id.tag_position);
            final ListItem listItem = getItem(position);
            // Consumes the long press only for the root view with video data. Otherwise it returns
            // false so other handling can run.
            if (view == binding.getRoot() && (listItem.getData() instanceof VideoItemBean)) {
                final VideoItemBean video = (VideoItemBean) listItem.getData();
                TwoButtonDialog.show2(getContext(), "确认删除", "是", "否", new TwoButtonDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        BoluoApi.removeFavorite(video.getTid(), video.getVid(), new JsonResponseHandler() {
                            @Override
                            public void onSuccess(String method, int statusCode, String response) {
                                // The lookup compares by reference. If the list was replaced while
                                // the request was in flight, the old item is not found and nothing
                                // is removed. An error response leaves the row in place.
                                for (int i = 0; i < getItemCount(); i++) {
                                    if (getItem(i) == listItem) {
                                        getPresenter().removeItem(i);
                                        getPresenter().notifyDataChanged();
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onError(String method, int exceptionType, Throwable exception, String method2) {
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag(R.id.tag_position);
            ListItem listItem = getItem(position);
            // Opens the detail page for the tapped video with a fixed source label.
            if (view == binding.getRoot() && (listItem.getData() instanceof VideoItemBean)) {
                VideoItemBean video = (VideoItemBean) listItem.getData();
                Navigator.openVideoDetail(getContext(), video, "我喜欢的");
            }
        }
    }
}
