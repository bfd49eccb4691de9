/*
 * Adds a collection-cover holder to LoadMoreListAdapter. The base onCreateViewHolder is asked
 * first and anything it returns is kept; only a null brings a collection item. Binding unwraps the
 * item's DataListItemBean, loads the cover sized to the long screen side and sets a click that
 * opens a topic or a collection, labelled with the source "合集列表".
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
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.databinding.AllCollectionsItemBinding;
import com.netease.pineapple.vcr.entity.AllCollectionsListBean;

/**
 * The list of all collections (items of type 121): one cover per collection. A tap opens the
 * collection, or the topic itself for a single-topic entry.
 */
public class AllCollectionsAdapter extends LoadMoreListAdapter {

    public AllCollectionsAdapter(Context context, ListPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null from the base means it builds no holder for this view type, so every such type
        // gets the collection layout.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            AllCollectionsItemBinding binding =
                    DataBindingUtil.inflate(inflater, R.layout.all_collections_item, parent, false);
            holder = new CollectionViewHolder(binding);
        }
        return holder;
    }

    private class CollectionViewHolder extends ItemViewHolder<AllCollectionsItemBinding> {

        public CollectionViewHolder(AllCollectionsItemBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int pos) {
            super.bindPosition(pos);
            ListItem item = getItem(pos);
            // Data of any other class leaves the holder as super.bindPosition set it.
            if (!(item.getData() instanceof AllCollectionsListBean.DataListItemBean)) {
                return;
            }
            final AllCollectionsListBean.CollectionsItemBean collection =
                    ((AllCollectionsListBean.DataListItemBean) item.getData()).getContent();
            // An entry without content is skipped the same way.
            if (collection == null) {
                return;
            }
            ImageDisplayUtil.loadImage(binding.videoCover, collection.getCover(),
                    ScreenSizeConfig.screenLongSide);
            // The listener is replaced on every bind, so a recycled holder opens what it now
            // shows.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 is a single topic; the others open the collection.
                    if (collection.getType() == 1) {
                        // Opens by the single topic's id, not the collection's id.
                        Navigator.openTopicDetail(context, collection.getSingleTopicId(), "合集列表", 0);
                    } else {
                        Navigator.openCollectionDetail(context, collection.getId(),
                                collection.getName(), "合集列表", 0);
                    }
                }
            });
        }
    }
}
