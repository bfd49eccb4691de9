/*
 * Binds the see-more-video row, a LinearLayout root with one TextView, to typed fields.
 * mapBindings fills two slots from the id table: the root at 0 and see_more_video at 1. The
 * constructor stores both, attaches itself to the root and marks itself dirty. invalidateAll sets
 * the flag, hasPendingBindings tests it for non-zero and executeBindings resets it to 0.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class SeeMoreVideoBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.see_more_video, 1);
    }
    // views
    private final LinearLayout rootLayout;
    public final TextView seeMoreVideo;

    private long mDirtyFlags = -1L;
    
    public SeeMoreVideoBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Two slots: the root and the one registered id.
        final Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is removed, so a later bind() on it fails the check below.
        this.rootLayout.setTag(null);
        this.seeMoreVideo = (TextView) bindings[1];
        
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        // The lock is held only for the write; requestRebind() is called outside it.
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
            // Once this runs, hasPendingBindings returns false until invalidateAll is called
            // again.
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

    public static SeeMoreVideoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the tag is missing or names a different layout.
        if (!"layout/video_detail_see_more_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SeeMoreVideoBinding(bindingComponent, view);
    }

}
