/*
 * Wraps the vcr_collection_detail_activity root: an ActivityTitleBar found by id, plus an included
 * list_content_view_layout that has its own child binding. One flag word, mDirtyFlags, tracks the
 * parent's pending rebind. Each lifecycle call is forwarded to listContainer: invalidateAll
 * invalidates it, hasPendingBindings consults it, and executeBindings runs its bindings. So a
 * rebind of this screen also refreshes the included list.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.ActivityTitleBar;

/**
 * Binding for the vcr_collection_detail_activity layout: title bar and the included
 * list_content_view_layout.
 */
public class VcrCollectionDetailActivityBinding extends ViewDataBinding {

    /**
     * Records one include: list_content_view_layout under the root goes to slot 1.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    public final ListContentViewLayoutBinding listContainer;
    public final ActivityTitleBar titleBar;
    private final LinearLayout rootLayout;

    static {
        // Three slots: the root, the included layout at 1, and title_bar at 2.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"list_content_view_layout"}, new int[] {1},
                new int[] {R.layout.list_content_view_layout});
        // The title bar is an ordinary view with an id, so it is placed after the include's slot.
        sViewsWithIds.put(R.id.title_bar, 2);
    }

    public VcrCollectionDetailActivityBinding(DataBindingComponent bindingComponent, View view) {
        // The final int passed to super is one local field.
        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        // The include's slot holds a ListContentViewLayoutBinding, which is then registered as a
        // contained child.
        listContainer = (ListContentViewLayoutBinding) bindings[1];
        setContainedBinding(listContainer);
        // title_bar must be an ActivityTitleBar in the layout, or this cast throws
        // ClassCastException.
        titleBar = (ActivityTitleBar) bindings[2];
        setRootTag(view);
        // Called last, because it reaches into listContainer, which must already be set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A nonzero flag marks the parent as dirty until executeBindings resets it to 0.
            mDirtyFlags = 0x2L;
        }
        // The invalidation is passed on to the included layout's binding.
        listContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Returns true if either the parent or the included layout still owes a rebind.
        return listContainer.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        // No variables are bound; only the flags are cleared.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // Lets the included binding apply its own pending work after the parent's flags are
        // cleared.
        executeBindingsOn(listContainer);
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

    public static VcrCollectionDetailActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only the root of vcr_collection_detail_activity. Any other tag, null included,
        // throws.
        if (!"layout/vcr_collection_detail_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VcrCollectionDetailActivityBinding(bindingComponent, view);
    }
}
