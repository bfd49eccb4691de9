/*
 * Adapter that reads its rows from a ListPresenter instead of holding its own data. Item count,
 * view type and the item at a position all come from the presenter's live item list, so it must
 * notify after the presenter changes that list. The presenter forwards activity lifecycle calls
 * here through the empty hooks below, and attach and detach events go to holders that implement
 * WindowAttachListener.
 */
package com.netease.pineapple.common.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.netease.pineapple.callback.ActivityLifecycleListener;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;

import java.util.BitSet;

public abstract class BaseListAdapter extends AnimatedAdapter
        implements ActivityLifecycleListener {

    protected ListPresenter presenter;
    /**
     * A bit per position for subclasses; nothing shown reads or sets it.
     */
    protected BitSet itemFlags = new BitSet();

    /**
     * An adapter implementing this gets a load-more placeholder row from the presenter and is told
     * when load more finishes.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Implemented by view holders that need to know when their view enters or leaves the window.
     */
    public interface WindowAttachListener {
        void onAttached();
        void onDetached();
    }

    public BaseListAdapter(Context context, ListPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    public ListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof WindowAttachListener) {
            ((WindowAttachListener) holder).onDetached();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof WindowAttachListener) {
            ((WindowAttachListener) holder).onAttached();
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder instances get their position; other holder types are left untouched
        // here.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getItems().size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when rows are inserted or removed above an item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ListItem's type, so each type needs a holder created for it.
        return presenter.getItem(position).getType();
    }

    public ListItem getItem(int position) {
        return presenter.getItem(position);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Hook called by the presenter's setAdapterItemFlag; empty by default.
     */
    public void onItemFlagChanged(int position, boolean flag) {

    }

    /**
     * Hook the presenter calls just before it starts a load or refresh; empty by default.
     */
    public void onDataChanged() {

    }
}
