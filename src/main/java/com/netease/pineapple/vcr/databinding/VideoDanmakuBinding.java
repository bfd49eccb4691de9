/*
 * Binds the danmaku layout to two typed fields. Its root is a VideoDanmakuComponent holding a
 * DanmakuView. The id table maps video_player_danmaku_content to slot 1, so mapBindings returns
 * the root at 0 and the DanmakuView at 1. The constructor stores both, clears the root's layout
 * tag, attaches the binding and calls invalidateAll, after which the flag stays 0x1 until
 * executeBindings clears it.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.VideoDanmakuComponent;

import master.flame.danmaku.ui.widget.DanmakuView;

public class VideoDanmakuBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_player_danmaku_content, 1);
    }
    // views
    public final VideoDanmakuComponent danmakuComponent;
    public final DanmakuView danmakuContent;

    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x1.
     */
    private long mDirtyFlags = -1L;
    
    public VideoDanmakuBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Two slots: the root plus the one id-mapped child.
        final Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        this.danmakuContent = (DanmakuView) bindings[1];
        this.danmakuComponent = (VideoDanmakuComponent) bindings[0];
        // Clearing the tag means calling bind() on this root again throws.
        this.danmakuComponent.setTag(null);
        
        setRootTag(view);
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
        synchronized(this) {
            // Returns true from construction until executeBindings zeroes the flag, and again
            // after each invalidateAll.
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

    public static VideoDanmakuBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A missing tag also fails, because equals on the literal returns false for null.
        if (!"layout/video_danmaku_component_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoDanmakuBinding(bindingComponent, view);
    }

}
