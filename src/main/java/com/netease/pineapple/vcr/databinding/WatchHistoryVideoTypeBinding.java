/*
 * Binds a watch-history type row, a LinearLayout root with a spacer view, an image and a name
 * text, to typed fields. The id table gives space_view, cicle and name slots 1 to 3. mapBindings
 * fills a four-slot array with the root at 0, and the constructor casts each slot into its field.
 * It then attaches the binding and calls invalidateAll, whose dirty flag executeBindings clears
 * under the same lock.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class WatchHistoryVideoTypeBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.space_view, 1);
        // The cicle id is read from slot 2 into the field circle; the link is by slot number, not
        // by name.
        sViewsWithIds.put(R.id.cicle, 2);
        sViewsWithIds.put(R.id.name, 3);
    }
    // views
    public final ImageView circle;
    private final LinearLayout rootLayout;
    public final TextView name;
    public final View spaceView;

    private long mDirtyFlags = -1L;
    
    public WatchHistoryVideoTypeBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Four slots: the root plus three ids.
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.circle = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the layout tag makes any later bind() on this view throw.
        this.rootLayout.setTag(null);
        this.name = (TextView) bindings[3];
        this.spaceView = (View) bindings[1];
        
        setRootTag(view);
        // Sets the flag to 0x1, so hasPendingBindings stays true until executeBindings runs.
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

    public static WatchHistoryVideoTypeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the tag is missing or names another layout.
        if (!"layout/watch_history_video_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WatchHistoryVideoTypeBinding(bindingComponent, view);
    }

}
