/*
 * Binds a watch-history video row to typed fields. The row is a LinearLayout root with a cover
 * image and duration, description and extra-info texts. Four ids map to slots 1 to 4. mapBindings
 * returns them, with the root at 0, in a five-slot array that the constructor casts into fields.
 * After attaching itself to the root, the binding calls invalidateAll, setting the dirty flag that
 * hasPendingBindings reads and executeBindings clears.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class WatchHistoryVideoItemBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here are the indexes the constructor reads: video_desc at 3 becomes
        // videoDesc, and video_duration at 2 becomes videoDuration.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_cover, 1);
        sViewsWithIds.put(R.id.video_duration, 2);
        sViewsWithIds.put(R.id.video_desc, 3);
        sViewsWithIds.put(R.id.video_ext_info, 4);
    }
    // views
    private final LinearLayout rootLayout;
    public final ImageView videoCover;
    public final TextView videoDesc;
    public final TextView videoDuration;
    public final TextView videoExtInfo;

    private long mDirtyFlags = -1L;
    
    public WatchHistoryVideoItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Five slots: index 0 for the root and 1 to 4 for the ids.
        final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removing the layout tag means a second bind() on this view throws.
        this.rootLayout.setTag(null);
        this.videoCover = (ImageView) bindings[1];
        this.videoDesc = (TextView) bindings[3];
        this.videoDuration = (TextView) bindings[2];
        this.videoExtInfo = (TextView) bindings[4];
        
        setRootTag(view);
        // Leaves hasPendingBindings true until the scheduled executeBindings zeroes the flag.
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
            // Cleared inside the same lock as the read, so no invalidateAll can fall between them.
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

    public static WatchHistoryVideoItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A missing tag fails too, because equals on the literal returns false for null.
        if (!"layout/watch_history_video_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WatchHistoryVideoItemBinding(bindingComponent, view);
    }

}
