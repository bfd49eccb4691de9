/*
 * Extends LoadMoreListAdapter with two holders for one collection's list: view type 114 gets the
 * header layout, and any other type the base does not build gets the topic container. Both read
 * through getContent, which unwraps CollectionDetailDataListItemBean, and each checks the
 * content's class first, so a mismatched item keeps only what super bound. A topic row shows its
 * header only when the content carries a netEaseCode. It always sets the subscribe button's page
 * label and gives the horizontal video row a new VideoRowAdapter on each bind.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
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
import com.netease.pineapple.vcr.databinding.DiscoveryNomalListContainerBinding;
import com.netease.pineapple.vcr.databinding.DiscoveryTopRecommendListItemBinding;
import com.netease.pineapple.vcr.entity.CollectionDetailListBean;
import com.netease.pineapple.vcr.entity.DiscoveryListBean;

/**
 * One collection's list: its header (type 114: cover, name and introduction) and its recommended
 * topics (type 103), each with a row of its videos and a subscribe button.
 */
public class CollectionDetailAdapter extends LoadMoreListAdapter {

    public CollectionDetailAdapter(Context context, ListPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null from the base means this adapter must build the holder.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            // Any type other than 114 that reaches here, 103 included, becomes a topic row.
            if (viewType == 114) {
                DiscoveryTopRecommendListItemBinding binding = DataBindingUtil
                        .inflate(inflater, R.layout.discovery_top_recommend_list_item, parent, false);
                holder = new HeaderViewHolder(binding);
            } else {
                DiscoveryNomalListContainerBinding binding = DataBindingUtil
                        .inflate(inflater, R.layout.discovery_nomal_list_container, parent, false);
                holder = new TopicViewHolder(binding);
            }
        }
        return holder;
    }

    /**
     * Returns null for a missing item or other data; the callers' instanceof checks then fail and
     * they return.
     */
    private Object getContent(int pos) {
        ListItem item = getItem(pos);
        if (item != null && item.getData() instanceof CollectionDetailListBean.CollectionDetailDataListItemBean) {
            return ((CollectionDetailListBean.CollectionDetailDataListItemBean) item.getData()).getContent();
        }
        return null;
    }

    private class HeaderViewHolder extends ItemViewHolder<DiscoveryTopRecommendListItemBinding> {

        public HeaderViewHolder(DiscoveryTopRecommendListItemBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int pos) {
            super.bindPosition(pos);
            Object content = getContent(pos);
            // The header reuses the discovery top-recommend layout.
            if (content instanceof CollectionDetailListBean.CollectionDetailHeadItemBean) {
                CollectionDetailListBean.CollectionDetailHeadItemBean head =
                        (CollectionDetailListBean.CollectionDetailHeadItemBean) content;
                binding.title.setText(head.getName());
                binding.bannerDesc.setText(head.getIntroduction());
                // Its subscribe button is hidden in the collection header.
                binding.subBtn.setVisibility(View.GONE);
                // The cover is sized to the long screen side.
                ImageDisplayUtil.loadImage(binding.cover, head.getCover(), ScreenSizeConfig.screenLongSide);
            }
        }
    }

    private class TopicViewHolder extends ItemViewHolder<DiscoveryNomalListContainerBinding> {

        public TopicViewHolder(DiscoveryNomalListContainerBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int pos) {
            super.bindPosition(pos);
            Object content = getContent(pos);
            if (!(content instanceof DiscoveryListBean.RecommendContent)) {
                return;
            }
            final DiscoveryListBean.RecommendContent recommendContent =
                    (DiscoveryListBean.RecommendContent) content;
            // The container layout is shared with discovery; its all-recommend title and plugin
            // header are hidden on every bind.
            binding.allRecommendTitle.setVisibility(View.GONE);
            binding.pluginHeaderContainer.setVisibility(View.GONE);
            // Without a netEaseCode the header is hidden and the subscribe button gets no data,
            // but it still gets its page label and the row still gets its videos.
            if (recommendContent.netEaseCode == null) {
                binding.topicHeader.setVisibility(View.GONE);
            } else {
                binding.topicHeader.setVisibility(View.VISIBLE);
                // Reset on each bind, so a recycled row opens the topic it now shows.
                binding.topicHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openTopicDetail(context, recommendContent.netEaseCode.getTid(), "合集详情", 4102);
                    }
                });
                binding.name.setText(recommendContent.netEaseCode.getTname());
                ImageDisplayUtil.loadAvatar(binding.playlistIcon, recommendContent.netEaseCode.getIcons(),
                        ScreenSizeConfig.screenShortSide);
                // The button gets the topic id, the ename and the current subscribed flag.
                binding.newSubBtn.setData(recommendContent.netEaseCode.getTid(),
                        recommendContent.netEaseCode.getEname(), recommendContent.netEaseCode.isSubed());
            }
            // Set whether or not the header is shown.
            binding.newSubBtn.setCurrentPage("合集详情");
            // A new horizontal LinearLayoutManager is set on every bind, before the adapter.
            binding.topicVideoList.setLayoutManager(new LinearLayoutManager(getPresenter().getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            // The video adapter gets the presenter, the whole recommend content and the page
            // label.
            binding.topicVideoList.setAdapter(new VideoRowAdapter(getPresenter(), recommendContent, "合集详情"));
        }
    }
}
