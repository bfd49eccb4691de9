/*
 * Shows a list of NetEaseCode avatars in a RecyclerView, each of which can be tapped to open that
 * code's topic detail. The adapter keeps the list it was given by reference and creates one
 * CodeViewHolder per row from sub_header_list_item. The base class routes binding through bindItem
 * to the holder's bindPosition. Each bind stores the row position as a tag on the avatar, so the
 * shared click handler can look the item up again.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.adapter.SimpleAnimatedAdapter;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.databinding.SubHeaderListItemBinding;
import com.netease.pineapple.vcr.entity.NetEaseCode;

import java.util.List;

public class NetEaseCodeAdapter extends SimpleAnimatedAdapter {

  private List<NetEaseCode> codes;

  @Override
  protected void bindItem(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever returns a CodeViewHolder.
    bindCodeItem((CodeViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    return createCodeViewHolder(parent, viewType);
  }

  public NetEaseCodeAdapter(Context context, List<NetEaseCode> listData) {
    super(context);
    codes = listData;
  }

  protected void bindCodeItem(CodeViewHolder holder, int position) {
    holder.bindPosition(position);
  }

  public CodeViewHolder createCodeViewHolder(ViewGroup parent, int viewType) {
    SubHeaderListItemBinding binding =
        DataBindingUtil.inflate(inflater, R.layout.sub_header_list_item, parent, false);
    return new CodeViewHolder(binding);
  }


  @Override
  public int getItemCount() {
    // A null or empty list gives zero rows, so bindPosition is never reached when there is no
    // data.
    return codes != null && !codes.isEmpty() ? codes.size() : 0;
  }


  class CodeViewHolder extends ItemViewHolder<SubHeaderListItemBinding> implements
      View.OnClickListener {

    public CodeViewHolder(SubHeaderListItemBinding binding) {
      super(binding);
    }

    @Override
    public void bindPosition(int position) {
      NetEaseCode data = codes.get(position);
      ImageDisplayUtil.loadAvatar(binding.icon, data.getIcons(),
          ScreenSizeConfig.screenShortSide);
      binding.icon.setTag(R.id.tag_position, position);
      binding.icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

      // Reads back the position stored by bindPosition; the tag is the row index at bind time, not
      // a live adapter position.
      int position = (int) v.getTag(R.id.tag_position);
      NetEaseCode codeInfo = codes.get(position);

      if (v == binding.icon) {
        Navigator.openTopicDetail(context, codeInfo.getTid(), "网易号列表", 0);
      }
    }
  }


}
