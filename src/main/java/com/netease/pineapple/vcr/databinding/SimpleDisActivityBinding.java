/*
 * Finds a screen's title bar, search button and navigation bar, and binds the list layout that the
 * root includes as a nested binding. sIncludes sends that include to slot 1 and sViewsWithIds
 * places the other views, so one tree walk in the constructor fills every field. Calls to
 * invalidateAll, hasPendingBindings and executeBindings are passed on to the nested binding, so
 * the screen and its list are marked and refreshed together. mDirtyFlags, under the object's lock,
 * tracks only this object's own state.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.HomeNavigationBar;

public class SimpleDisActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The five slots match the count given to mapBindings. The list_content_view_layout
        // included directly under the root (slot 0) is bound into slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"list_content_view_layout"},
                new int[]{1}, new int[]{R.layout.list_content_view_layout});
        // Plain views take slots 2 to 4, after the root and the included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar_rl, 2);
        sViewsWithIds.put(R.id.search_btn, 3);
        sViewsWithIds.put(R.id.home_navigation_bar, 4);
    }

    public final ListContentViewLayoutBinding listContentView;
    public final HomeNavigationBar homeNavigationBar;
    private final RelativeLayout rootLayout;
    public final ImageView searchBtn;
    public final RelativeLayout titleBarLayout;

    public SimpleDisActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One is passed here, which matches the single included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Slot 1 holds the included layout's binding object, not a view.
        this.listContentView = (ListContentViewLayoutBinding) bindings[1];
        // Links the included binding to this one as its container.
        setContainedBinding(this.listContentView);
        this.homeNavigationBar = (HomeNavigationBar) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag, which bind() checked against the layout string.
        this.rootLayout.setTag(null);
        this.searchBtn = (ImageView) bindings[3];
        this.titleBarLayout = (RelativeLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Initializers run before the constructor body, so the constructor's invalidateAll replaces
     * this -1 with 0x2.
     */
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        listContentView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (listContentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under one lock, so a later invalidateAll is kept for the next
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Brings the included list binding up to date as part of this pass.
        executeBindingsOn(listContentView);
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
     * A tag that is null or does not match throws a RuntimeException naming the tag.
     */
    public static SimpleDisActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_simple_dis_activity_0".equals(view.getTag())) {
            return new SimpleDisActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
