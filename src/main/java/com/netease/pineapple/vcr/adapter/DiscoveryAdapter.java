/*
 * Adapts the discovery feed into a RecyclerView list with three row kinds: a banner carousel of
 * topic collections, a strip of up to four topic categories, and recommended topic rows that each
 * hold a horizontal video list. The base LoadMoreListAdapter gets the first chance to build a
 * holder, and this adapter builds the rest. Each holder reads its ListItem by position and checks
 * the content type before binding. The adapter is subscribed to the default EventBus from
 * construction until onDestroy, and it applies subscription events to the topic objects it holds.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.DensityUtils;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.databinding.DiscoveryNomalListContainerBinding;
import com.netease.pineapple.vcr.databinding.VcrDisBannerContainerBinding;
import com.netease.pineapple.vcr.databinding.VcrDisTopicClassifyBinding;
import com.netease.pineapple.vcr.entity.DiscoveryListBean;
import com.netease.pineapple.vcr.entity.DiscoveryListBean.DataItem;
import com.netease.pineapple.vcr.entity.TopicBannerBean;
import com.netease.pineapple.vcr.holder.TextFlag;
import com.netease.pineapple.vcr.holder.TextFlagData;
import com.netease.pineapple.vcr.view.TopicClassifyItem;
import com.netease.pineapple.vcr.view.mzbanner.holder.HolderCreator;
import com.netease.pineapple.vcr.view.mzbanner.holder.ViewHolder;

import de.greenrobot.event.EventBus;

public class DiscoveryAdapter extends LoadMoreListAdapter {

    public DiscoveryAdapter(Context context, ListPresenter presenter) {
        super(context, presenter);
        // The default bus keeps a reference to every registered subscriber. This must be matched
        // by the unregister in onDestroy, or the adapter and its context stay reachable.
        EventBus.getDefault().register(this);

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
        // Unregistering comes before the base teardown so that no event reaches the adapter while
        // it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class is asked first, and only a null result falls through to this adapter's
        // own types.
        RecyclerView.ViewHolder tmp = super.onCreateViewHolder(parent, viewType);
        if(tmp == null){
            // View type 114 gets the banner layout and 120 gets the classify layout. Any other
            // type left unhandled by the base becomes a recommend row, so an unexpected type still
            // gets a holder rather than null.
            if(viewType == 114){
                VcrDisBannerContainerBinding binding = DataBindingUtil
                        .inflate(inflater, R.layout.vcr_dis_banner_container, parent, false);
                tmp = new BannerViewHolder(binding);
            }else if(viewType == 120){
                VcrDisTopicClassifyBinding binding = DataBindingUtil
                        .inflate(inflater, R.layout.vcr_dis_topic_classify, parent, false);
                tmp = new TopicClassifyViewHolder(binding);
            }else{
                DiscoveryNomalListContainerBinding binding = DataBindingUtil
                        .inflate(inflater, R.layout.discovery_nomal_list_container, parent, false);
                tmp = new RecommendViewHolder(binding);
            }
        }
        return tmp;
    }

    /**
     * Updates the subscription state of the recommended topic with the given id.
     */
    private void updateSubscribed(String topicId, Boolean flag){
        // This is a linear scan over every item. It only touches type-103 rows whose content is a
        // RecommendContent with a non-null netEaseCode, and it compares the event's text against
        // that code's tid.
        int count = getItemCount();
        for(int i = 0;i < count;i++){
            ListItem item = getItem(i);
            DataItem dataItem = (DataItem) item.getData();
            if(dataItem != null && item.getType() == 103){
                if(dataItem.content instanceof DiscoveryListBean.RecommendContent){
                    DiscoveryListBean.RecommendContent recommendContent = (DiscoveryListBean.RecommendContent) dataItem.content;
                    // topicId is dereferenced here, so callers pass a non-null id. Both onEvent
                    // methods pass the event's text straight through.
                    if(recommendContent.netEaseCode != null && topicId.equals(recommendContent.netEaseCode.getTid())){
                        recommendContent.netEaseCode.setSubed(flag);
                        // Only the first topic with a matching tid is updated. A duplicate of the
                        // same topic later in the list keeps its old state.
                        break;
                    }
                }
            }
        }
        // The whole list is refreshed even when no row matched. Rebinding rebuilds each recommend
        // row's subscribe button from the updated isSubed value.
        this.notifyDataSetChanged();
    }

    /**
     * EventBus finds this handler by its onEvent name and parameter type. TextFlag and
     * TextFlagData are routed identically.
     */
    public void onEvent(TextFlag event) {
        if (event != null) {
            updateSubscribed(event.text,event.flag);
        }
    }

    public void onEvent(TextFlagData event) {
        if (event != null) {
            updateSubscribed(event.text, event.flag);
        }
    }

    private class TopicClassifyViewHolder extends ItemViewHolder<VcrDisTopicClassifyBinding>{

        public TopicClassifyViewHolder(VcrDisTopicClassifyBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int pos) {
            // Visibility is set explicitly on every bind because holders are recycled. A holder
            // that was hidden for empty data must be shown again when it binds a filled item.
            super.bindPosition(pos);
            ListItem item = getItem(pos);
            if(item != null && item.getData() instanceof DataItem){
                DataItem dataItem = (DataItem) item.getData();
                if(dataItem.content instanceof DiscoveryListBean.TopicClassifyContent){
                    DiscoveryListBean.TopicClassifyContent topicClassifyContent = (DiscoveryListBean.TopicClassifyContent) dataItem.content;
                    if(topicClassifyContent.dataList != null && topicClassifyContent.dataList.size() > 0){
                        binding.getRoot().setVisibility(View.VISIBLE);
                        binding.title.setText(topicClassifyContent.title);
                        binding.more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Navigator.openTopicCategory(context,"发现");
                            }
                        });
                        // The container is cleared before it is refilled. Without this, a recycled
                        // holder would append a second set of category views on every bind.
                        binding.topicClassifyContainer.removeAllViews();
                        // Width of one of the (at most) four classify items
                        int width = (DensityUtils.getScreenWidth(context)  - 30 - 18) / 4;
                        // At most the first four categories are drawn, which matches the
                        // divide-by-four width, and extra entries are ignored.
                        for(int i = 0;i < topicClassifyContent.dataList.size() && i < 4;i++){
                            final DiscoveryListBean.TopicClassifyItem tempItem = topicClassifyContent.dataList.get(i);
                            // Entries without content are skipped without leaving a gap, so the
                            // remaining items shift left.
                            if(tempItem.content != null){
                                final TopicClassifyItem classifyItem = new TopicClassifyItem(context);
                                // Worked example: a screen width value of 360 gives (360 - 30 -
                                // 18) / 4 = 78, so each item is dpToPx(84) wide and dpToPx(78)
                                // tall. The extra 6 is taken back by the 6dp right padding, which
                                // leaves a 78 by 78 content area.
                                classifyItem.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(context,width + 6),DensityUtils.dpToPx(context,width)));
                                classifyItem.setPadding(0,0,DensityUtils.dpToPx(context,6.0F),0);
                                classifyItem.setImage(tempItem.content.cover);
                                classifyItem.setName(tempItem.content.cname);
                                classifyItem.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The click handler captures the final tempItem, so each
                                        // view opens its own category's list by cname and cid.
                                        Navigator.openTopicList(context, tempItem.content.cname,"发现",2,tempItem.content.cid,0);
                                    }
                                });
                                binding.topicClassifyContainer.addView(classifyItem);
                            }
                        }
                    }else{
                        binding.getRoot().setVisibility(View.GONE);
                    }
                }else{
                    // Content that is not a TopicClassifyContent collapses the row to GONE so that
                    // it takes no space.
                    binding.getRoot().setVisibility(View.GONE);
                }
            }
        }
    }

    private class BannerViewHolder extends ItemViewHolder<VcrDisBannerContainerBinding>{

        public BannerViewHolder(VcrDisBannerContainerBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int pos) {
            super.bindPosition(pos);
            ListItem item = getItem(pos);
            DataItem dataItem = (DataItem) item.getData();
            // The row binds only when the item type is 114 and the content is a
            // TopicCollectionContent. With an empty or null dataList the carousel is left as it
            // was.
            if(item.getType() == 114 && dataItem.content != null && dataItem.content instanceof DiscoveryListBean.TopicCollectionContent){
                DiscoveryListBean.TopicCollectionContent topicCollectionContent = (DiscoveryListBean.TopicCollectionContent) dataItem.content;
                if(topicCollectionContent.dataList != null && topicCollectionContent.dataList.size() > 0){
                    // The creator returns a fresh BannerImageHolder each time, because each holder
                    // keeps the ImageView of the page it created.
                    binding.disBanner.setData(topicCollectionContent.dataList, new HolderCreator() {
                        @Override
                        public ViewHolder createHolder() {
                            return newHolder();
                        }
                        public BannerImageHolder newHolder() {
                            return new BannerImageHolder();
                        }
                    });
                    // Autoplay is restarted after every setData, so each bind starts playback
                    // again with the new list.
                    binding.disBanner.startAutoPlay();
                }
            }
        }
    }

    public static class BannerImageHolder implements ViewHolder<DiscoveryListBean.TopicCollectionItem> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // The item is inflated without a parent. createView must run on this holder before
            // bindView, because bindView uses the imageView field that createView assigns.
            View view = LayoutInflater.from(context).inflate(R.layout.vcr_dis_banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.image);
            return view;
        }

        @Override
        public void bindView(final Context context, int position, DiscoveryListBean.TopicCollectionItem collectionItem) {
            // Items whose content is not a TopicBannerBean are left unbound, so the image keeps
            // whatever it showed before.
            if(collectionItem.content instanceof TopicBannerBean){
                final TopicBannerBean topicBannerBean = (TopicBannerBean) collectionItem.content;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The banner type picks the destination: 2 opens a collection detail by id
                        // and name, 1 opens a single topic by singleTopicId, and 0 opens the full
                        // collection list. Any other value makes the click do nothing.
                        if (topicBannerBean.type == 2) {
                            Navigator.openCollectionDetail(context, String.valueOf(topicBannerBean.id), topicBannerBean.name,"发现",0);
                        } else if (topicBannerBean.type == 1) {
                            Navigator.openTopicDetail(context, topicBannerBean.singleTopicId, "发现",0);
                        }else if (topicBannerBean.type == 0) {
                            Navigator.openAllCollections(context, "发现");
                        }
                    }
                });
                // The cover is loaded with all corners rounded to a 2dp radius and no margin,
                // sized against the screen's long side.
                ImageDisplayUtil.loadImageWithTransform(imageView,topicBannerBean.cover, ScreenSizeConfig.screenLongSide,new RoundedCornersTransformation(((int) com.netease.cm.core.utils.DensityUtils.dpToPx(2.0F)), 0, RoundedCornersTransformation.CornerType.ALL));
            }
        }
    }

    private class RecommendViewHolder extends ItemViewHolder<DiscoveryNomalListContainerBinding> {

        public RecommendViewHolder(DiscoveryNomalListContainerBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int pos) {
            super.bindPosition(pos);
            ListItem item = getItem(pos);
            final DataItem dataItem = (DataItem) item.getData();
            // This holder is also the fallback for unrecognised view types, but it only binds
            // type-103 items with RecommendContent.
            if (item.getType() == 103 && dataItem.content != null && dataItem.content instanceof DiscoveryListBean.RecommendContent) {
                final DiscoveryListBean.RecommendContent recommendContent = ((DiscoveryListBean.RecommendContent) dataItem.content);
                // The section title is shown only on the row flagged as the first recommended
                // topic, so it appears once above the whole group.
                if(dataItem.isFirstRecTopic){
                    binding.allRecommendTitle.setVisibility(View.VISIBLE);
                }else {
                    binding.allRecommendTitle.setVisibility(View.GONE);
                }
                binding.topicHeader.setVisibility(View.VISIBLE);
                binding.pluginHeaderContainer.setVisibility(View.GONE);
                binding.topicHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openTopicDetail(context, recommendContent.netEaseCode.getTid(),"发现", 4102);
                    }
                });
                // The topic header is shown first and then hidden again when there is no
                // netEaseCode. The name, avatar and subscribe data all depend on that code.
                if (recommendContent.netEaseCode != null) {
                    binding.name.setText(recommendContent.netEaseCode.getTname());
                }else{
                    binding.topicHeader.setVisibility(View.GONE);
                }

                if (recommendContent.netEaseCode != null) {
                    ImageDisplayUtil.loadAvatar(binding.playlistIcon, recommendContent.netEaseCode.getIcons(), ScreenSizeConfig.screenShortSide);
                }
                // A new layout manager and a new VideoRowAdapter are built on every bind. The
                // adapter's constructor appends its placeholder to this content's videoList.
                binding.topicVideoList.setLayoutManager(new LinearLayoutManager(getPresenter().getActivity(), LinearLayoutManager.HORIZONTAL, false));
                binding.topicVideoList.setAdapter(new VideoRowAdapter(getPresenter(), recommendContent,"发现"));
                if (recommendContent.netEaseCode != null) {
                    // The subscribe button takes its state from isSubed, which updateSubscribed
                    // changes in place before it refreshes the list.
                    binding.newSubBtn.setData(recommendContent.netEaseCode.getTid(), recommendContent.netEaseCode.getEname(),recommendContent.netEaseCode.isSubed());
                }
                binding.newSubBtn.setCurrentPage("发现");
            }
        }
    }
}
