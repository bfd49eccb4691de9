/*
 * Binds a section made of a LinearLayout root, a title TextView and a RecyclerView that lists
 * featured topics. The static map gives the title slot 1 and the list slot 2, which the
 * constructor reads into featureTitle and featuredTopicList. The binding sets no adapter or items
 * on the list; callers do that through the exposed field. Only the dirty flag changes after
 * construction, raised by invalidateAll and cleared by executeBindings.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class TopicDetailPageFeaturedTopicListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView featureTitle;
    public final RecyclerView featuredTopicList;
    /**
     * -1 has every bit set, and any nonzero value makes hasPendingBindings() return true.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.feature_title, 1);
        // The slot numbers here must match the indices the constructor reads below.
        sViewsWithIds.put(R.id.featured_topic_list, 2);
    }

    public TopicDetailPageFeaturedTopicListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.featureTitle = (TextView) bindings[1];
        this.featuredTopicList = (RecyclerView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout marker so callers can use setTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Raises the flag to 1 and schedules a pass, which immediately clears it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * No expressions exist, so a pass just zeroes the flag under the lock.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * Returning false means nothing observable is watched.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static TopicDetailPageFeaturedTopicListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged otherwise, or not at all, causes a RuntimeException naming the tag.
        if ("layout/topic_detail_page_featured_topic_list_0".equals(view.getTag())) {
            return new TopicDetailPageFeaturedTopicListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
