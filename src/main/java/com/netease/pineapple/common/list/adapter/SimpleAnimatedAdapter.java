/*
 * Adapter base that turns off entrance animations: with no animators, binding only fills the view
 * and advances the animated position mark kept by AnimatedAdapter.
 */
package com.netease.pineapple.common.list.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * adapter with no animation
 */
public abstract class SimpleAnimatedAdapter<VH extends RecyclerView.ViewHolder>
        extends AnimatedAdapter<VH> {

    public SimpleAnimatedAdapter(Context context) {
        super(context);
    }

    @Override
    protected Animator[] createItemAnimators(View view) {
        return null;
    }
}
