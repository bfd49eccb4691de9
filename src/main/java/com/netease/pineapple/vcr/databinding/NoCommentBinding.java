/*
 * Binds the empty-comments layout, whose only view is its LinearLayout root, and exposes it as
 * noCommentView. The constructor reads that root from slot 0 of a one-slot array, clears its tag,
 * attaches the binding and calls invalidateAll. The lock-guarded dirty flag set there and cleared
 * by executeBindings is the only state.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class NoCommentBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; the root alone is found through its layout tag.
        sViewsWithIds = null;
    }
    // views
    public final LinearLayout noCommentView;

    private long mDirtyFlags = -1L;
    
    public NoCommentBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.noCommentView = (LinearLayout) bindings[0];
        // With the tag cleared, calling bind() on this view a second time throws.
        this.noCommentView.setTag(null);
        
        setRootTag(view);
        // Sets the flag to 0x1, so hasPendingBindings is true until the first executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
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

    public static NoCommentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than this layout's string, or no tag at all, makes bind throw.
        if (!"layout/video_detail_no_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NoCommentBinding(bindingComponent, view);
    }

}
