/*
 * Binds a layout whose only view is its root, a CommentItemView, so commentItem is the view passed
 * in. With no id-mapped views and no variables, the constructor reads slot 0, clears its tag,
 * attaches the binding and marks it dirty. invalidateAll, hasPendingBindings and executeBindings
 * then share one lock-guarded flag.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.netease.pineapple.vcr.view.CommentItemView;

public class CommentItemBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the root is the only view mapped; it is found through its layout tag, not
        // by id.
        sViewsWithIds = null;
    }
    // views
    public final CommentItemView commentItem;

    private long mDirtyFlags = -1L;
    
    public CommentItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Size 1 holds only the root at slot 0.
        final Object[] bindings = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.commentItem = (CommentItemView) bindings[0];
        this.commentItem.setTag(null);
        
        setRootTag(view);
        // Leaves the flag at 0x1, so hasPendingBindings stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the lock so a clear made by executeBindings() on another thread is seen.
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

    public static CommentItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's string, including one already bound,
        // whose tag the constructor cleared.
        if (!"layout/video_detail_comment_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentItemBinding(bindingComponent, view);
    }

}
