/*
 * Binds a small overlay layout that holds a title and a watch count over a cover.
 * HomeListItemVideoBinding includes this binding as its titleCoverMask child. The constructor
 * fills both text fields from mapBindings and tags the root with this binding. Its dirty flags are
 * invalidated, checked and run through by that containing binding as well as by itself.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class HomeListItemTitleCoverMaskBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    public final TextView title;
    public final TextView watchCount;

    static {
        // Maps two ids to slots 1 and 2. The root is slot 0.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.watch_count, 2);
    }

    public HomeListItemTitleCoverMaskBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Three slots: the root and the two text views.
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag so setRootTag can store this binding on the view.
        rootLayout.setTag(null);
        title = (TextView) bindings[1];
        watchCount = (TextView) bindings[2];
        setRootTag(view);
        // When this binding is contained, its rebind requests go to the parent, and the parent's
        // pass runs it via executeBindingsOn.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Locked against a concurrent read-and-clear in executeBindings.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The containing video item binding also consults this check in its own
            // hasPendingBindings.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, since no variable exists to bind.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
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

    public static HomeListItemTitleCoverMaskBinding bind(View view, DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // A null or different tag fails here and throws below.
        if ("layout/home_list_item_title_cover_mask_0".equals(tag)) {
            return new HomeListItemTitleCoverMaskBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
