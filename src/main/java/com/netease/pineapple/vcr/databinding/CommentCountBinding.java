/*
 * Binds the comment-count row layout, a LinearLayout root holding one TextView, to typed fields.
 * mapBindings fills a two-slot array, with the root at 0 and comment_count at 1. The constructor
 * stores both, then marks the binding dirty and schedules a rebind. Nothing is bound from data, so
 * the dirty flag set by invalidateAll and cleared by executeBindings is the only state the methods
 * share.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class CommentCountBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_count, 1);
    }
    // views
    public final TextView commentCount;
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;
    
    public CommentCountBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Size 2 is the root plus the single id registered above; slot 1 matches the value put for
        // comment_count.
        final Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        this.commentCount = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once mapped, so a second bind() on the same view fails
        // the tag check.
        this.rootLayout.setTag(null);
        
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so the flag is already 0x1 when the rebind is
        // scheduled.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
   
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing in one locked step means an invalidateAll that runs after this
            // still leaves the flag set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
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

    public static CommentCountBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the view's tag is missing or names another layout, before any field is read.
        if (!"layout/video_detail_comment_item_count_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentCountBinding(bindingComponent, view);
    }

}
