/*
 * Binds a video list row to typed fields. The row is a LinearLayout root with a cover image, play
 * time, title, watch count, dot view and publish time. The id table gives those six ids slots 1 to
 * 6. mapBindings returns them, with the root at 0, in a seven-slot array that the constructor
 * casts into fields. It then attaches the binding to the root and calls invalidateAll;
 * executeBindings clears the dirty flag that call sets, and hasPendingBindings reads it.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class VideoDetailListItemBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The constructor must read each view by the number given here; for example, dot_view at 5
        // becomes dotView, typed as a plain View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.play_time, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.watch_count, 4);
        sViewsWithIds.put(R.id.dot_view, 5);
        sViewsWithIds.put(R.id.publish_time, 6);
    }
    // views
    public final ImageView cover;
    public final LinearLayout rootLayout;
    public final TextView playTime;
    public final TextView publishTime;
    public final TextView title;
    public final View dotView;
    public final TextView watchCount;

    private long mDirtyFlags = -1L;
    
    public VideoDetailListItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Seven slots: the root plus six ids.
        final Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.cover = (ImageView) bindings[1];
        this.dotView = (View) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag, so binding the same view again fails the check in bind().
        this.rootLayout.setTag(null);
        this.playTime = (TextView) bindings[2];
        this.publishTime = (TextView) bindings[6];
        this.title = (TextView) bindings[3];
        this.watchCount = (TextView) bindings[4];
        
        setRootTag(view);
        // Leaves the flag at 0x1, so hasPendingBindings reports work until the first
        // executeBindings.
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

    public static VideoDetailListItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the tag is missing or belongs to another layout.
        if (!"layout/video_detail_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoDetailListItemBinding(bindingComponent, view);
    }

}
