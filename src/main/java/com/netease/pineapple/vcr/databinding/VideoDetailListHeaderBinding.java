/*
 * Binds a layout that is a single TextView, exposed as header. With no id table and no variables,
 * the constructor takes the root from slot 0 of a one-slot array, clears its tag, attaches the
 * binding and calls invalidateAll. invalidateAll, hasPendingBindings and executeBindings share
 * only the lock-guarded dirty flag.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class VideoDetailListHeaderBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because no child views are mapped by id; the root is found through its layout tag.
        sViewsWithIds = null;
    }
    // views
    public final TextView header;

    /**
     * Starts as -1, all bits set, so hasPendingBindings() reports pending work even before
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    
    public VideoDetailListHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.header = (TextView) bindings[0];
        this.header.setTag(null);
        
        setRootTag(view);
        // Replaces the initial -1 with 0x1 and schedules a rebind.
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
            // Zeroing the flag makes hasPendingBindings return false until the next invalidateAll.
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

    public static VideoDetailListHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws on any tag other than this layout's string, including a view whose tag the
        // constructor already cleared.
        if (!"layout/video_detail_list_item_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoDetailListHeaderBinding(bindingComponent, view);
    }

}
