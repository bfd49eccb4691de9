/*
 * Binds a layout made of a single TextView that is also its root and exposes it as textView. Both
 * lookup tables are null, so mapBindings fills only slot 0 with the root. Apart from the view, the
 * only state is the dirty flag, which the constructor raises through invalidateAll and
 * executeBindings clears with nothing to apply in between. An instance comes from bind, which
 * checks the root's layout tag first.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ManuallyLoadMoreItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, which is nonzero, so hasPendingBindings() reports pending work even before
     * invalidateAll() runs.
     */
    private long mDirtyFlags = -1;
    public final TextView textView;

    public ManuallyLoadMoreItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A size of 1 holds just the root, because no ids or included layouts are mapped.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.textView = (TextView) bindings[0];
        // Removes the framework's layout tag from the TextView so callers can use setTag.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The lock covers only the write; requestRebind is called after it is released, by which point
     * the flag already reads 1.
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
     * Reads and zeroes the flag inside the same lock that hasPendingBindings uses; that is the
     * whole of a pass here.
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
     * Returning false means no observable is ever watched, so nothing triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ManuallyLoadMoreItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException that names the tag found.
        if ("layout/manually_load_more_item_0".equals(view.getTag())) {
            return new ManuallyLoadMoreItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
