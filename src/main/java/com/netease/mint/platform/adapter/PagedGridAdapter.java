/*
 * Grid adapter that shows one page of a shared list: page and pageSize pick the items in the range
 * page*pageSize up to (page+1)*pageSize. Each cell is inflated from the gift item layout, its
 * views are kept in a GiftViewHolder stored in the view's tag, and the subclass fills it through
 * bindItem. bindItem receives both the index in the whole list and the position within the page.
 */
package com.netease.mint.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.control.PreViewImageView;
import com.netease.mint.platform.fresco.CustomDraweeView;

import java.util.List;

public abstract class PagedGridAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;
    private int page;
    private int pageSize;
    private boolean enabled;

    /**
     * The list is held as passed, and the page and page size are fixed for the adapter's lifetime.
     */
    public PagedGridAdapter(Context context, List<T> items, int page, int pageSize, boolean enabled) {
        this.items = items;
        this.context = context;
        this.page = page;
        this.pageSize = pageSize;
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        //不满一页时只显示剩余的item
        int output = items.size()>(page+1)*pageSize?pageSize:items.size() - page*pageSize;
        return output;
    }

    @Override
    public T getItem(int position) {
        // Turns a position on the page into a list index; page 1, pageSize 4, position 2 gives
        // index 6.
        return items.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // Child views are looked up only when a cell is first inflated; recycled cells reuse the
        // holder from the tag.
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = View.inflate(context, R.layout.mint_chatliveroom_gift_item, null);
            holder.rootView = (FrameLayout) convertView.findViewById(R.id.item_rootview);
            holder.defaultGiftLayout = (LinearLayout) convertView.findViewById(R.id.defult_gift_layout);
            holder.giftImage = (CustomDraweeView) convertView.findViewById(R.id.gift_image);
            holder.giftImagePreview = (PreViewImageView) convertView.findViewById(R.id.gift_image_preview);
            holder.giftName = (TextView) convertView.findViewById(R.id.gift_name);
            holder.giftPrice = (TextView) convertView.findViewById(R.id.gift_price);
            holder.doubleHitText = (TextView)convertView.findViewById(R.id.double_hit);
            holder.matchActivityText = (TextView)convertView.findViewById(R.id.match_activity);
            // The holder's position is set only when the cell is inflated, so a recycled cell
            // keeps the index it was first created for; realPosition below is worked out anew on
            // every call.
            holder.position = page * pageSize + position;
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        final int realPosition = page * pageSize + position;
        bindItem(holder, items.get(realPosition), realPosition, position);

        notifyDataSetChanged();

        return convertView;
    }

    public abstract void bindItem(GiftViewHolder holder, T item, int realPosition, int position);

    /**
     * Holds the views of one gift cell, and bindItem fills them.
     */
    public static class GiftViewHolder {
        public CustomDraweeView giftImage;//礼物图片
        public PreViewImageView giftImagePreview;//礼物选中效果
        public LinearLayout defaultGiftLayout;//礼物正常显示

        public TextView giftName;//礼物名称
        public TextView giftPrice;//礼物价格
        public FrameLayout rootView;//item根布局
        public int position;
        public TextView doubleHitText;//二次点击名称
        public TextView matchActivityText;//参与活动名称
    }
}
