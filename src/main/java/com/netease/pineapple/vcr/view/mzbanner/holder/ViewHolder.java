/*
 * createView builds a View for a Context, and bindView then fills it with the data item at a given
 * position.
 */
package com.netease.pineapple.vcr.view.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface ViewHolder<T> {
    View createView(Context context);
    void bindView(Context context, int position, T data);
}
