/*
 * Base RecyclerView adapter that plays entrance animations on item views. Subclasses fill views in
 * bindItem and may supply animators through createItemAnimators. The final onBindViewHolder first
 * binds, then animates a view only the first time its position is reached going forward.
 */
package com.netease.pineapple.common.list.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.netease.pineapple.common.util.ViewUtils;

public abstract class AnimatedAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * Animation length in milliseconds, applied to every animator returned by createItemAnimators.
     */
    private static int DEFAULT_DURATION = 500;

    private int duration = DEFAULT_DURATION;
    private Interpolator interpolator = new OvershootInterpolator(0.5f);
    /**
     * Highest adapter position animated so far; starts at -1 so that position 0 animates on first
     * bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Nothing shown changes this, so the flag stays true and only the position check decides.
     */
    private boolean enableAnimation = true;

    protected final Context context;
    protected final LayoutInflater inflater;

    public AnimatedAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final Context getContext() {
        return context;
    }

    protected abstract void bindItem(VH holder, int position);

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Binding happens before the animation decision, so animators see the bound content.
        bindItem(holder, position);

        int adapterPosition = holder.getAdapterPosition();
        // Positions beyond the last animated one animate once. Example: after binding 0..5 the
        // mark is 5, so binding 6 animates and moves the mark to 6, while rebinding 3 on
        // scroll-back resets the view instead.
        if (!enableAnimation || adapterPosition > lastAnimatedPosition) {
            Animator[] animators = createItemAnimators(holder.itemView);
            if (animators != null) {
                for (Animator animator : animators) {
                    animator.setDuration(duration).start();
                    animator.setInterpolator(interpolator);
                }
            }
            // The mark moves even when no animators are returned, so null from createItemAnimators
            // still counts that position as animated.
            lastAnimatedPosition = adapterPosition;
        } else {
            // A recycled view may be left mid-animation, so its state is reset before it is shown
            // again without animating.
            ViewUtils.resetViewState(holder.itemView);
        }
    }

    /**
     * Default supplies no animators, so binding only advances the position mark.
     */
    protected Animator[] createItemAnimators(View view) {
        return null;
    }
}
