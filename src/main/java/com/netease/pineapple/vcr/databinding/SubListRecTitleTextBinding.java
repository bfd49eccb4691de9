/*
 * Wraps a layout whose root is a single TextView: the constructor takes that view from slot 0,
 * clears its tag and marks the object dirty, and the binding methods share only mDirtyFlags under
 * the object's lock.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class SubListRecTitleTextBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map, because the only view used is the root itself.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final TextView titleText;
    /**
     * Replaced with 0x1 by the constructor's invalidateAll, since initializers run before the
     * constructor body.
     */
    private long mDirtyFlags = -1;

    public SubListRecTitleTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is enough, since the root is the only view kept.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[0];
        // Clears the tag that bind() matched against the layout string.
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flag is set before requestRebind, so the scheduled pass finds work to clear.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock keeps a concurrent invalidateAll pending.
        synchronized (this) {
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

    /**
     * Any other tag, or a null tag, throws a RuntimeException that shows the tag found.
     */
    public static SubListRecTitleTextBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_sub_list_rec_title_text_0".equals(view.getTag())) {
            return new SubListRecTitleTextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
