/*
 * RecyclerView holder that caches child lookups by view id, so each id is searched in the item
 * view only once. The setter helpers go through that cache and return the holder, so calls can be
 * chained.
 */
package com.netease.mint.platform.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.fresco.CustomDraweeView;

/**
 * Description : 回收View持有
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to view, filled on demand by findView.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // On a cache miss it searches itemView and stores the result even when it is null, and the
        // next lookup of that id searches again.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the result is used.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public CommonViewHolder setText2(int viewId, CharSequence text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);

        return this;
    }

    public CommonViewHolder setImage(int viewId, String url, int width, int height) {
        CustomDraweeView pvimg = findView(viewId);
        // The url is turned into a thumbnail url for the given width and height before loading.
        pvimg.load(CustomDraweeView.makeThumbnailUrl(url, width, height));
        return this;
    }
}
