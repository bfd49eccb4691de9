/*
 * Adapter for the watch history list, whose items are videos (type 115) and group headers (types
 * 116 and 117). The superclass gets the first chance to create each view holder. A long press on a
 * video asks for confirmation, asks the server to remove the entry, and on success finds the item
 * again and removes it. If that video was the only one in its group, its header is removed too.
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
import com.netease.pineapple.vcr.databinding.WatchHistoryVideoItemBinding;
import com.netease.pineapple.vcr.databinding.WatchHistoryVideoTypeBinding;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import java.util.Iterator;

/**
 * 播放历史列表，数据分两种，一种为视频，一种为分组标题
 */
public class VideoHistoryAdapter extends LoadMoreListAdapter {


    public VideoHistoryAdapter(Context context, ListPresenter helper) {
        super(context, helper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-null holder from the superclass wins; unknown types fall through and return null.
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewHolder != null) {
            return viewHolder;
        }
        if (viewType == 115) {
            WatchHistoryVideoItemBinding videoItemBinding = DataBindingUtil.inflate(inflater,
                    R.layout.watch_history_video_item,
                    parent,
                    false);
            viewHolder = new VideoViewHolder(videoItemBinding);
        } else if (viewType == 116 || viewType == 117) {
            WatchHistoryVideoTypeBinding typeBinding = DataBindingUtil.inflate(inflater,
                    R.layout.watch_history_video_type,
                    parent,
                    false);
            viewHolder = new TypeViewHolder(typeBinding);
        }
        return viewHolder;
    }


    /**
     * The header type is found before the item is removed, because removal shifts the positions
     * the lookup depends on. The first list item with that type is then removed and the presenter
     * is notified once for both changes.
     */
    private void removeItemAndEmptyHeader(int position) {
        if (getPresenter() == null || getPresenter().getItems() == null) {
            return;
        }
        int removeHeaderType = findHeaderTypeToRemove(position);
        getPresenter().removeItem(position);

        if (removeHeaderType != 0) {
            Iterator<Object> iterator = getPresenter().getItems().iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();

                if (item instanceof ListItem) {
                    if (((ListItem) item).getType() == removeHeaderType) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        getPresenter().notifyDataChanged();
    }

    /**
     * Matches by identity, so a position still bound to a row that has since shifted is not used.
     * Returns -1 once the item is gone, which is why the caller checks before removing.
     */
    private int findPositionOfData(Object data) {
        for (int i = 0; i < getItemCount(); i++) {
            ListItem item = getItem(i);
            if (item != null && item.getData() == data) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the preceding header's type only when the video is alone in its group, meaning the
     * next item is another header or there is none; otherwise it returns 0. Example: for [H116, V,
     * V, H117, V], position 4 gives 117, position 1 gives 0 because item 2 is a video, and
     * position 2 gives 0 because item 1 is a video.
     */
    private int findHeaderTypeToRemove(int position) {
        if (position >= 1 && position < getItemCount()) {
            ListItem item = getItem(position - 1);
            if (item.getType() == 115) {
                return 0;
            } else {
                if (position + 1 < getItemCount()) {
                    ListItem lastItem = getItem(position + 1);
                    if (lastItem.getType() != 115) {
                        return item.getType();
                    }
                } else {
                    // remove the last item
                    return item.getType();
                }
            }
        }
        return 0;
    }

    public class VideoViewHolder extends ItemViewHolder<WatchHistoryVideoItemBinding> {

        public VideoViewHolder(WatchHistoryVideoItemBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(final int position) {
            super.bindPosition(position);
            ListItem listItem = getItem(position);
            if (listItem != null && listItem.getData() instanceof VideoItemBean) {
                final VideoItemBean videoItem = (VideoItemBean) listItem.getData();

                // The cover is loaded at the screen's short side.
                ImageDisplayUtil.loadImage(binding.videoCover, videoItem.getCover(), ScreenSizeConfig.screenShortSide);
                binding.videoDuration.setText(videoItem.getDurationStr());
                binding.videoDesc.setText(videoItem.getTitle());
                binding.videoExtInfo.setText(videoItem.getTname());
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoItem != null) {
                            Navigator.openVideoDetail(context, videoItem, "观看历史");
                        }
                    }
                });
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        TwoButtonDialog.show2(getContext(), "确认删除", "是", "否", new TwoButtonDialog.DialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                BoluoApi.removeWatchHistory(videoItem.getVid(), videoItem.getTid(), new JsonResponseHandler() {
                                    @Override
                                    public void onSuccess(String url, int statusCode, String json) {
                                        // The position is looked up again when the server replies,
                                        // because the list may have changed since this row was
                                        // bound.
                                        int currentPosition = findPositionOfData(videoItem);
                                        if (currentPosition >= 0) {
                                            removeItemAndEmptyHeader(currentPosition);
                                        }
                                    }

                                    @Override
                                    public void onError(String url, int statusCode, Throwable error, String content) {

                                    }
                                });
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                        return true;
                    }
                });
            }
        }
    }

    public class TypeViewHolder extends ItemViewHolder<WatchHistoryVideoTypeBinding> {

        public TypeViewHolder(WatchHistoryVideoTypeBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            ListItem listItem = getItem(position);
            // Only String data is shown as a header name.
            if (listItem.getData() instanceof String) {
                String typeName = (String) listItem.getData();
                binding.name.setText(typeName);
                // The grey dot is set only for the early-today group name.
                if (typeName.equals(getContext().getString(R.string.early_today))) {
                    binding.circle.setImageResource(R.drawable.vcr_watch_his_grey_dot);
                }
                // Only the header at the very top shows the spacer above it.
                if (position == 0) {
                    binding.spaceView.setVisibility(View.VISIBLE);
                } else {
                    binding.spaceView.setVisibility(View.GONE);
                }
            }
        }
    }
}
