/*
 * Binds the home activity layout, which embeds list_content_view_layout as a child binding beside
 * a navigation bar. The static block registers that include in sIncludes, so mapBindings creates a
 * ListContentViewLayoutBinding in slot 1. The constructor then adopts that child through
 * setContainedBinding. Invalidation, the pending check and executeBindings each reach into the
 * child as well as handling this binding's own flag.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.HomeNavigationBar;

public class HomeActivityBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public final ListContentViewLayoutBinding listContent;
    public final HomeNavigationBar homeNavigationBar;
    private final RelativeLayout rootLayout;

    public HomeActivityBinding(DataBindingComponent bindingComponent, View view) {
        // Reserves one local field slot in the base class. onFieldChange still declines every
        // change for it.
        super(bindingComponent, view, 1);
        // Three slots: the root, the included child binding and the navigation bar.
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        listContent = (ListContentViewLayoutBinding) bindings[1];
        // Routes the child's rebind requests through this binding, so the child is refreshed
        // within this binding's pass.
        setContainedBinding(listContent);
        homeNavigationBar = (HomeNavigationBar) bindings[2];
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only this binding's flag. The child keeps its own flags, so it is invalidated
            // separately on the next line.
            mDirtyFlags = 2L;
        }
        listContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in either this binding or the child counts.
        if (listContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Runs the child's pending bindings synchronously inside this pass.
        executeBindingsOn(listContent);
    }

    public static HomeActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        if ("layout/home_activity_0".equals(tag)) {
            return new HomeActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Sized 3 to match the bindings array passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits inside the root (slot 0), and its binding lands in slot 1 under the
        // given layout resource.
        sIncludes.setIncludes(0, new String[]{"list_content_view_layout"}, new int[]{1}, new int[]{R.layout.list_content_view_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_navigation_bar, 2);
    }
}
