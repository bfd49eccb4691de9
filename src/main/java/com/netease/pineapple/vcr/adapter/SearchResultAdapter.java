/*
 * Renders search results as a paged list with four row kinds beyond those of the base adapter:
 * section header (110), topic (111), video (112) and empty result (119). Each holder reads its
 * ListItem from the presenter by position, checks the item type before casting the data, and fills
 * its layout. Taps on topic and video rows go first to the optional OnSearchItemClickListener and
 * then to the detail screen through Navigator. The header's more link and the empty row's feedback
 * both use the value of doLoad() on the presenter, and only when that presenter is a
 * SearchResultListView.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.databinding.SearchEmptyViewBinding;
import com.netease.pineapple.vcr.databinding.SearchResultTopicTypeBinding;
import com.netease.pineapple.vcr.databinding.SearchResultTypeLayoutBinding;
import com.netease.pineapple.vcr.databinding.SearchResultVideoTypeBinding;
import com.netease.pineapple.vcr.detail.SearchResultListView;
import com.netease.pineapple.vcr.entity.DiscoverySearchResultBean;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.VideoItemBean;

public class SearchResultAdapter extends LoadMoreListAdapter {

    /**
     * Called for topic and video taps with the item's response time, its list position, the kind
     * "topic" or "video", and its ids.
     */
    public interface OnSearchItemClickListener {

        void onItemClick(String dataRespTime, int index, String type, String id, String vid, String tid);
    }

    private OnSearchItemClickListener listener;

    public SearchResultAdapter(Context context, ListPresenter presenter) {
        super(context, presenter);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
            }
        });
    }

    public void setListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The base adapter picks first; only when it returns null are types 110, 111, 112 and 119
        // handled here, and any other type stays null.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            if (viewType == 110) {
                SearchResultTypeLayoutBinding layoutBinding = DataBindingUtil.inflate(
                        inflater, R.layout.search_result_type_layout, parent, false);
                holder = new SearchResultTypeHolder(layoutBinding);
            } else if (viewType == 111) {
                SearchResultTopicTypeBinding binding = DataBindingUtil.inflate(inflater, R.layout.search_result_topic_type,
                                                                   parent, false);
                holder = new SearchTopicHolder(binding);
            } else if (viewType == 112) {
                SearchResultVideoTypeBinding binding = DataBindingUtil.inflate(inflater,
                                                                       R.layout.search_result_video_type,
                                                                       parent,
                                                                       false);
                holder = new SearchVideoHolder(binding);
            }

            // A separate check, but 119 matches none of the branches above, so it only fills a
            // holder that is still null.
            if (viewType == 119) {
                SearchEmptyViewBinding binding = DataBindingUtil.inflate(inflater,
                                                                       R.layout.search_empty_view,
                                                                       parent,
                                                                       false);
                holder = new SearchEmptyHolder(binding);
            }
        }
        return holder;
    }

    public class SearchEmptyHolder extends ItemViewHolder<SearchEmptyViewBinding> {

        public SearchEmptyHolder(SearchEmptyViewBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            // A new listener is attached on each bind, so its clicked flag starts again as false
            // whenever the row is bound again.
            binding.tellEditor.setOnClickListener(new View.OnClickListener() {

                // Kept inside the listener, so it counts clicks for the current bind only.
                boolean clicked = false;

                @Override
                public void onClick(View v) {
                    // The first click shows the first message and every later click the second
                    // one.
                    ToastUtils.makeText(context, clicked ? "小编真的知道了哦!" : "小编知道了哦!", Toast.LENGTH_SHORT).show();
                    // Feedback is sent only on the first click of this listener and only when the
                    // presenter is a SearchResultListView; the message wraps the value returned by
                    // doLoad().
                    if (!clicked) {
                        if (presenter instanceof SearchResultListView) {
                            BoluoApi.sendFeedback("搜索" + ((SearchResultListView) presenter).doLoad() + "无内容", new HttpCallback() {
                                @Override
                                public void onResponse(String message, int statusCode, String data) {
                                    // Both outcomes are only logged; the user sees nothing beyond
                                    // the toast.
                                    Logger.info("dx feedback", data);
                                }

                                @Override
                                public void onError(String message, int statusCode, Throwable e, String content) {
                                    Logger.info("dx feedback", content);
                                }
                            });
                        }
                    }
                    // Set after the check so the first click still sends the feedback.
                    clicked = true;
                }
            });
        }
    }

    public class SearchTopicHolder extends ItemViewHolder<SearchResultTopicTypeBinding> {

        public SearchTopicHolder(SearchResultTopicTypeBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(final int position) {
            super.bindPosition(position);
            ListItem item = getItem(position);
            // The type check guards the cast to NetEaseCode; a null data object binds nothing.
            if (item != null && item.getType() == 111) {
                final NetEaseCode netEaseCode = (NetEaseCode) item.getData();
                if (netEaseCode != null) {
                    ImageDisplayUtil.loadAvatar(binding.topicCover, netEaseCode.getIcons(),
                                                          ScreenSizeConfig.maxTextHeight);
                    binding.topicName.setText(netEaseCode.getTname());
                    binding.topicDesc.setText(netEaseCode.getSubCountStr());
                    // The subscribe button gets the topic id, ename and current subscribed flag,
                    // plus the fixed page label used in this screen.
                    binding.subButton.setData(netEaseCode.getTid(),
                                                     netEaseCode.getEname(), netEaseCode.isSubed());
                    binding.subButton.setCurrentPage("搜索");

                    binding.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // For topics the id and tid arguments are both the topic id and
                                // vid is empty.
                                listener.onItemClick(netEaseCode.getDataRespTime(), position, "topic", netEaseCode.getTid(),
                                                     "", netEaseCode.getTid());
                            }

                            // Navigation runs whether or not a listener is set.
                            Navigator.openTopicDetail(context, netEaseCode.getTid(), "搜索", 0);
                        }
                    });
                }
            }
        }
    }

    public class SearchVideoHolder extends ItemViewHolder<SearchResultVideoTypeBinding> {

        public SearchVideoHolder(SearchResultVideoTypeBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(final int position) {
            super.bindPosition(position);
            ListItem item = getItem(position);
            // The type check guards the cast to VideoItemBean; a null video binds nothing.
            if (item != null && item.getType() == 112) {
                final VideoItemBean video = (VideoItemBean) item.getData();
                if (video != null) {
                    ImageDisplayUtil.loadImage(binding.videoCover, video.getCover(),
                                                         ScreenSizeConfig.screenShortSide);
                    binding.videoDuration.setText(video.getDurationStr());
                    binding.videoDesc.setText(video.getTitle());
                    binding.videoExtInfo.setText(video.getPublicTimeStr());
                    binding.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // For videos the vid is passed both as id and as vid, and tid
                                // comes from the video's topic.
                                listener.onItemClick(video.getDataRespTime(), position, "video", video.getVid(), video.getVid(),
                                                     video.getVideoTopic().getTid());
                            }

                            Navigator.openVideoDetail(context, video, "搜索");
                        }
                    });
                }
            }
        }
    }

    /**
     * Section header row: its data object decides whether it is the topic section or the video
     * section.
     */
    public class SearchResultTypeHolder extends ItemViewHolder<SearchResultTypeLayoutBinding> {

        public SearchResultTypeHolder(SearchResultTypeLayoutBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            ListItem item = getItem(position);
            if (null != item && item.getType() == 110) {
                Object result = item.getData();
                // Topic section: the more link shows only when hasMore is true, and the bottom
                // space is hidden. Video section: the more link is hidden and both spaces are
                // shown. Any other data leaves the row as last bound.
                if (result instanceof DiscoverySearchResultBean.NetEaseCodeResult) {
                    binding.nameText.setText(((DiscoverySearchResultBean.NetEaseCodeResult) result).title);
                    binding.more.setVisibility(((DiscoverySearchResultBean.NetEaseCodeResult) result).hasMore ? View.VISIBLE : View.GONE);
                    binding.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With any presenter other than SearchResultListView the more link
                            // does nothing; otherwise the topic list opens with the value returned
                            // by doLoad().
                            if (getPresenter() instanceof SearchResultListView) {
                                Navigator.openTopicList(context, "", "搜索",
                                                         1, ((SearchResultListView) getPresenter()).doLoad(), 0);
                            }
                        }
                    });
                    binding.bottomSpace.setVisibility(View.GONE);
                } else if (result instanceof DiscoverySearchResultBean.VideoResult) {
                    binding.nameText.setText(((DiscoverySearchResultBean.VideoResult) result).title);
                    binding.more.setVisibility(View.GONE);
                    binding.topSpace.setVisibility(View.VISIBLE);
                    binding.bottomSpace.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
