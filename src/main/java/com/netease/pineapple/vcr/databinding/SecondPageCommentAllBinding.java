/*
 * Binds a layout that is a single TextView, held in a private field, so outside code reaches it
 * only through getRoot(). Both lookup tables are null, and mapBindings returns one slot, the root.
 * The binding keeps a dirty flag that the constructor raises through invalidateAll and that
 * executeBindings clears without touching the view. Instances come from bind, which checks the
 * layout tag.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class SecondPageCommentAllBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    private final TextView textView;

    public SecondPageCommentAllBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is enough because no ids are mapped.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.textView = (TextView) bindings[0];
        // Removes the layout marker so the TextView's tag is free.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Raises the flag to 1 and schedules a pass.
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
     * Zeroes the flag under the lock; there is nothing else to apply.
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
     * Returning false means no observable ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static SecondPageCommentAllBinding bind(View view, DataBindingComponent bindingComponent) {
        // Other tags, including null, end in a RuntimeException that names the tag.
        if ("layout/second_page_comment_all_0".equals(view.getTag())) {
            return new SecondPageCommentAllBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
