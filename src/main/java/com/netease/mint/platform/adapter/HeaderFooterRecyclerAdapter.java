/*
 * Generic RecyclerView adapter that puts an optional header at the top, an optional footer view
 * and an optional loading row at the bottom, around a list of data items. Positions are mapped to
 * view types 99930 (header), 99931 (footer) and 99932 (loading), and every other position is a
 * data row whose item index is position minus headerCount. The constructor wraps a
 * GridLayoutManager's span lookup so these special rows fill the full width, and
 * createItemViewHolder gives them full span on a StaggeredGridLayoutManager. Subclasses supply
 * bindItem, and setItems replaces the list and refreshes.
 */
package com.netease.mint.platform.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.platform.R;
import com.netease.mint.platform.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterRecyclerAdapter<E> extends RecyclerView.Adapter {

    /**
     * Static, so the cap is shared by every adapter instance; 0 means no cap.
     */
    public static int maxItemCount = 0;
    protected final int placeholderIndex = -1;

    protected View headerView = null;
    protected View footerView = null;
    /**
     * When true, a loading row with type 99932 is added as the last position.
     */
    protected boolean hasFooter;
    protected View loadingView = null;
    AnimationDrawable loadingAnimation;

    protected int layoutResId = -1;

    LayoutInflater inflater;
    protected Context context;
    List<E> items;

    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener<E> onItemLongClickListener;

    private final RecyclerView.LayoutManager layoutManager;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HeaderFooterRecyclerAdapter(Context context, int layoutResId, RecyclerView.LayoutManager layoutManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.layoutManager = layoutManager;
        if (this.layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) this.layoutManager;
            final GridLayoutManager.SpanSizeLookup spanLookup = gridLayoutManager.getSpanSizeLookup();
            final int spanCount = gridLayoutManager.getSpanCount();
            // Special rows take the whole row width; data rows ask the original lookup with the
            // header offset removed, so the first data item is looked up as position 0.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == 99930 || type == 99931
                            || type == 99932) {
                        return spanCount;
                    }
                    return spanLookup.getSpanSize(position - headerCount());
                }
            });
        }
        this.layoutResId = layoutResId;
    }

    public CommonViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        CommonViewHolder holder;

        // A header or footer type with no view set falls through to a normal item inflated from
        // layoutResId.
        if (viewType == 99930 && headerView != null) {
            holder = new CommonViewHolder(headerView);
        } else if (viewType == 99931 && footerView != null) {
            holder = new CommonViewHolder(footerView);
        } else if (viewType == 99932) {//保证width填充
            // The loading view is inflated once and reused for every loading holder.
            if (loadingView == null) {
                loadingView = inflater.inflate(R.layout.loading_more_layout, null);
                applyFullSpan(loadingView, true);
            }
            holder = new CommonViewHolder(loadingView);
        } else {
            holder = new CommonViewHolder(inflater.inflate(layoutResId, parent, false));
        }

        return holder;
    }

    public void bindViewHolder(final CommonViewHolder holder, final int position) {
        int type = getItemViewType(position);

        // Special rows are returned without binding or listeners.
        if (type == 99930 || type == 99931
                || type == 99932)
            return;


        // With a header set, position 1 binds items[0].
        bindItem(holder, items.get(position - headerCount()));

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click callback gets the adapter position, which includes the header
                    // offset, while the long-click callback gets the item itself.
                    onItemClickListener.onItemClick(holder, position);
                }
            });

            if (onItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemLongClickListener.onItemLongClick(holder, items.get(position - headerCount()));
                        return true;
                    }
                });
            }

        } else {
            if (type == 99932 && loadingAnimation != null)
                loadingAnimation.start();
        }
    }

    public abstract void bindItem(CommonViewHolder holder, E item);

    void applyFullSpan(View view, boolean applyHeight) {
        // Only a StaggeredGridLayoutManager gets the full-span params; with applyHeight the height
        // is fixed at 40dp.
        if (layoutManager instanceof StaggeredGridLayoutManager) {//满座横向
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setFullSpan(true);
            if (applyHeight) {
                lp.height = UIUtil.dip2px(context, 40.0F);
            }
            view.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemCount() {
        int i = 0;

        if (headerView != null) i++;
        if (footerView != null) i++;
        if (hasFooter) i++;

        // Example: header, footer view, hasFooter and 5 items give 5 + 3 = 8 positions.
        return dataCount() + i;
    }

    // 99930: 头部, 99931: 尾部, 99932: 加载更多
    @Override
    public int getItemViewType(int position) {
        // With 8 positions and hasFooter set, the footer view sits at 6 and the loading row at 7;
        // without hasFooter the footer view is the last position.
        if (footerView != null && position == getItemCount() - 1 - footerCount()) {
            return 99931;
        }

        if (headerView != null && position == 0)
            return 99930;

        if (hasFooter && position == getItemCount() - 1) {
            return 99932;
        }

        // The base adapter returns 0 here, so every data row shares one view type.
        return super.getItemViewType(position - headerCount());
    }

    public int headerCount() {
        return (headerView == null) ? (0) : (1);
    }

    public int footerCount() {
        return (hasFooter) ? (1) : (0);
    }

    public int dataCount() {
        if (0 != maxItemCount) {
            // Example: maxItemCount 3 with 5 items gives 3 data rows.
            return items.size() > maxItemCount ? maxItemCount : items.size();
        } else
            return items.size();
    }

    public void setItems(List<E> items) {
        // The list is stored as passed, not copied, and the whole view is refreshed.
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(CommonViewHolder holder, int position);
    }

    public interface OnItemLongClickListener<E> {
        void onItemLongClick(CommonViewHolder holder, E item);
    }
}
