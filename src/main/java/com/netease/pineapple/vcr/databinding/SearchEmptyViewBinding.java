/*
 * Binds a layout with a LinearLayout root and one id'd TextView, tellEditor, both resolved once
 * from the inflated tree. sViewsWithIds sends R.id.tell_editor to slot 1 and the root takes slot
 * 0, so mapBindings is asked for 2 slots. Beyond the views, the only state is mDirtyFlags:
 * invalidateAll sets it to 1 and executeBindings resets it to 0. bind accepts a view only when its
 * tag matches this layout.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class SearchEmptyViewBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final TextView tellEditor;

    static {
        sViewsWithIds.put(R.id.tell_editor, 1);
    }

    public SearchEmptyViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots cover the root plus the one mapped id; a new id needs both a map entry and a
        // larger count.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the framework tag so the root's tag can be reused.
        this.mboundView0.setTag(null);
        this.tellEditor = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty and schedules a pass through requestRebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returns true while the flag is nonzero: -1 at field initialization, 1 after the constructor,
     * and 0 once executeBindings has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Returns false for every id, since nothing here can receive a value.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static SearchEmptyViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or null tag throws a RuntimeException that carries the tag it found.
        if ("layout/search_empty_view_0".equals(view.getTag())) {
            return new SearchEmptyViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
