/*
 * Binds a layout with a LinearLayout root and a single circular image, icon, found by R.id.icon.
 * The static map places icon in slot 1 beside the root in slot 0, so mapBindings is sized 2. The
 * only mutable state is the dirty flag, which is raised by invalidateAll (also called from the
 * constructor) and cleared by executeBindings. bind builds an instance only after the root's tag
 * matches this layout.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.pineapple.vcr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubHeaderListItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CircleImageView icon;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        // Slot 1 is the index the constructor reads for icon.
        sViewsWithIds.put(R.id.icon, 1);
    }

    public SubHeaderListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A size of 2 covers the root and the one mapped id.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.icon = (CircleImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout marker from the root so setTag is free.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag to 1 and schedules executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * There is nothing to bind, so the pass only zeroes the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * Returning false means nothing observable is tracked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static SubHeaderListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws a RuntimeException showing the tag.
        if ("layout/sub_header_list_item_0".equals(view.getTag())) {
            return new SubHeaderListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
