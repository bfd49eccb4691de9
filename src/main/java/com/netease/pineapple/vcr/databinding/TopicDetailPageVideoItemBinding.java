/*
 * Holds direct references to the cover, duration, title and topic-name views of one
 * topic_detail_page_video_item row, found once when the binding is built. No data is bound through
 * expressions, so a rebind only resets mDirtyFlags. Callers go through bind, which validates the
 * root tag, or through the constructor. The constructor fills the four fields from the mapBindings
 * array, then marks the binding dirty and requests a rebind.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

/**
 * Binding for the topic_detail_page_video_item layout: one favourite video with cover, duration,
 * title and topic name.
 */
public class TopicDetailPageVideoItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * View id to array slot: cover 1, duration 2, title 3, topic_name 4. Slot 0 is always the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 sets every bit, so a fresh binding already counts as pending.
     */
    private long mDirtyFlags = -1L;
    public final ImageView cover;
    public final TextView duration;
    public final TextView title;
    public final TextView topicName;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.duration, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.topic_name, 4);
    }

    /**
     * The final int passed to super is 0 because the layout has no observable fields to watch.
     */
    public TopicDetailPageVideoItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Five slots, because the four mapped views take slots 1 to 4 and the root takes slot 0.
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag has already served its purpose in bind, so it is cleared here.
        rootLayout.setTag(null);
        cover = (ImageView) bindings[1];
        duration = (TextView) bindings[2];
        title = (TextView) bindings[3];
        topicName = (TextView) bindings[4];
        setRootTag(view);
        // Runs last, after every field is assigned, so the rebind it schedules sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules executeBindings through the data binding library rather than running it right
        // away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No variables are bound; only the flags are cleared.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static TopicDetailPageVideoItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Comparing with the constant on the left keeps a null tag from throwing
        // NullPointerException, so that case also reaches the RuntimeException.
        if (!"layout/topic_detail_page_video_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TopicDetailPageVideoItemBinding(bindingComponent, view);
    }
}
