/*
 * View holder that wraps a data-binding object, using its root view as the item view and keeping
 * the binding for later updates.
 */
package com.netease.pineapple.common.list.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class ItemViewHolder<VDB extends ViewDataBinding> extends RecyclerView.ViewHolder {
    public VDB binding;

    public ItemViewHolder(VDB binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Called from BaseListAdapter.bindItem with the bound position; empty by default.
     */
    public void bindPosition(int position) {

    }
}
