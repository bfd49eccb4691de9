/*
 * Binds a layout whose root is itself a ListContentView holding a SwipeRefreshListView and a
 * LoadTipsView, exposing all three as fields. bind() accepts only a root tagged for this layout.
 * Because no variables are declared, the flag methods just track whether a rebind is pending.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.netease.pineapple.common.list.view.ListContentView;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.LoadTipsView;

public class ListContentViewLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    public final SwipeRefreshListView contentList;

    /**
     * Slot 0 of the mapped array, i.e. the root view passed to the constructor.
     */
    public final ListContentView listContentView;

    public final LoadTipsView loadTips;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_list, 1);
        sViewsWithIds.put(R.id.load_tips, 2);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ListContentViewLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two views with IDs.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentList = (SwipeRefreshListView) bindings[1];
        this.listContentView = (ListContentView) bindings[0];
        // Clears the root's layout tag after mapping, which makes a later bind() on the same view
        // fail its tag check.
        this.listContentView.setTag(null);
        this.loadTips = (LoadTipsView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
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
        synchronized (this) {
            // Takes and zeroes the flags under the lock; no view is updated, because nothing is
            // bound.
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

    public static ListContentViewLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from list_content_view_layout, including one whose tag
        // an earlier binding cleared.
        if (!"layout/list_content_view_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListContentViewLayoutBinding(bindingComponent, view);
    }

}
