/*
 * Lists topic categories as cards with a rounded cover and a title, and each card opens that
 * category's topic list. The load-more base adapter owns the items and may create other view
 * types. This class adds only type 122, whose holder binds from a CategoryListItemBean and stores
 * the position as a tag on the card root for the click handler.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.databinding.TopicCategoryItemBinding;
import com.netease.pineapple.vcr.entity.TopicCategoryListBean.CategoryListItemBean;

public class TopicCategoryAdapter2 extends LoadMoreListAdapter {

  public TopicCategoryAdapter2(Context context, ListPresenter presenter) {
    super(context, presenter);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The base adapter is asked first; for any type other than 122 its null result is returned as
    // is.
    RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
    if (holder == null) {
      if (viewType == 122) {
        TopicCategoryItemBinding binding = DataBindingUtil
            .inflate(inflater, R.layout.topic_categroy_item, parent, false);
        holder = new TopicCategoryViewHolder(binding);
      }
    }
    return holder;
  }


  public class TopicCategoryViewHolder extends ItemViewHolder<TopicCategoryItemBinding> implements
      View.OnClickListener {

    public TopicCategoryViewHolder(TopicCategoryItemBinding binding) {
      super(binding);
    }

    @Override
    public void bindPosition(int position) {
      super.bindPosition(position);
      ListItem listItem = getItem(position);
      // Null items, other types and null data return without setting a listener or tag, so such a
      // row keeps whatever a recycled holder last showed.
      if (listItem != null && listItem.getType() == 122) {
        CategoryListItemBean itemBean = (CategoryListItemBean) listItem.getData();
        if (itemBean == null) {
          return;
        }
        binding.getRoot().setOnClickListener(this);
        binding.getRoot().setTag(R.id.tag_position, position);
        binding.title.setText(itemBean.getCname());
        // Corners are rounded on all sides with a 4 dp radius converted to pixels and no margin.
        ImageDisplayUtil.loadImageWithTransform(binding.videoCover, itemBean.getCover(),
                ScreenSizeConfig.screenLongSide,
                new RoundedCornersTransformation((int) DensityUtils.dpToPx(4), 0,
                        RoundedCornersTransformation.CornerType.ALL));
      }
    }

    @Override
    public void onClick(View v) {
      // The tag holds the position from the last bind. The item is looked up again at click time,
      // and only CategoryListItemBean data leads to navigation.
      int position = (int) v.getTag(R.id.tag_position);
      ListItem listItem = getItem(position);

      if (v == binding.getRoot() && listItem.getData() instanceof CategoryListItemBean) {

        CategoryListItemBean dataBean = (CategoryListItemBean) listItem.getData();
        Navigator.openTopicList(context, dataBean.getCname(), "分类列表", 2, dataBean.getCid(), 0);
      }
    }
  }
}
