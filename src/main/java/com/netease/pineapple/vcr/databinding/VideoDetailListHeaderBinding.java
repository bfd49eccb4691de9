package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Binding for layout video_detail_list_item_header, whose root is itself the header TextView.
 */
public class VideoDetailListHeaderBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null means no child views are looked up by id; slot 0 alone holds the root.
        sViewsWithIds = null;
    }
    // views
    public final TextView header;

    /**
     * Starts as -1, all bits set, so c() reports pending work even before markDirty runs.
     */
    private long mDirtyFlags = -1L;
    
    public VideoDetailListHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.header = (TextView) bindings[0];
        this.header.setTag(null);
        
        setRootTag(view);
        // Runs last, so the binding is marked dirty only once all fields are assigned.
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        e();
    }

    @Override
    public boolean c() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
   
    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static VideoDetailListHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/video_detail_list_item_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoDetailListHeaderBinding(bindingComponent, view);
    }

}
