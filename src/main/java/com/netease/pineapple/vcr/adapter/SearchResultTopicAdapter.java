/*
 * Renders topic search results in a load-more list. onCreateViewHolder lets the base adapter build
 * a holder first and inflates the topic layout only when that returns null and the view type is
 * 113. TopicTypeViewHolder.bindPosition reads the item at its position, casts its payload to
 * NetEaseCode, and fills the cover, name, subscriber text and subscribe button. It also sets a row
 * click that opens the topic detail. Both methods check the same constant 113, so they must change
 * together.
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
import com.netease.pineapple.vcr.databinding.SearchResultTopicTypeBinding;
import com.netease.pineapple.vcr.entity.NetEaseCode;

/**
 * 搜索结果adapter
 */

public class SearchResultTopicAdapter
        extends LoadMoreListAdapter {

    public SearchResultTopicAdapter(Context context, ListPresenter listPresenter) {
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
        // A non-null holder from the base class is returned as is, so view types it handles never
        // reach the topic branch below.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            // 113: topic search result item
            if (viewType == 113) {
                SearchResultTopicTypeBinding viewBinding =
                        DataBindingUtil
                                .inflate(inflater, R.layout.search_result_topic_type, parent, false);
                holder = new TopicTypeViewHolder(viewBinding);
            }

        }
        // Any view type that neither the base class nor the 113 branch handles leaves holder null
        // here.
        return holder;
    }

    public class TopicTypeViewHolder
            extends ItemViewHolder<SearchResultTopicTypeBinding> {

        public TopicTypeViewHolder(SearchResultTopicTypeBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            // A null item, or one whose type is not 113, skips every update below, so a recycled
            // row keeps the views from its previous binding.
            ListItem listItem = SearchResultTopicAdapter.this.getItem(position);
            if (listItem != null && listItem.getType() == 113) {
                // The cast throws ClassCastException if a type-113 item carries a payload that is
                // not a NetEaseCode; code is final so the click listener below can capture it.
                final NetEaseCode code = (NetEaseCode) listItem.getData();
                if (code != null) {
                    ImageDisplayUtil.loadAvatar(binding.topicCover, code.getIcons(),
                            ScreenSizeConfig.maxTextHeight);
                    binding.topicName.setText(code.getTname());
                    binding.topicDesc.setText(code.getSubCountStr());
                    // The button receives the topic's id, ename and current subscribed flag from
                    // the same code object shown in this row.
                    binding.subButton.setData(code.getTid(), code.getEname(), code.isSubed());
                    binding.subButton.setCurrentPage("\u7f51\u6613\u53f7\u5217\u8868");
                    // The listener is replaced on every bind, so a recycled row opens the topic
                    // bound to its current position rather than an earlier one.
                    binding.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the same page label string given to the subscribe button,
                            // plus 0 as the last argument.
                            Navigator.openTopicDetail(SearchResultTopicAdapter.this.context, code.getTid(), "\u7f51\u6613\u53f7\u5217\u8868", 0);
                        }
                    });
                }
            }
        }
    }

}
