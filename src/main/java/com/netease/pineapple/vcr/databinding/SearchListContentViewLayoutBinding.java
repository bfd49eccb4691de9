/*
 * Binds a layout whose root is a ListContentView and exposes that root along with two id'd
 * children: the view with R.id.content_list as swipeRefreshList and the view with R.id.load_tips
 * as loadTips. mapBindings fills 3 slots, and each slot is cast to its field's type, so a layout
 * that changes a view's class fails with a ClassCastException in the constructor. After
 * construction the binding keeps only a dirty flag, which invalidateAll raises and executeBindings
 * lowers. Instances come from bind after a tag check.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.netease.pineapple.common.list.view.ListContentView;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.SearchLoadTipsView;

public class SearchListContentViewLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ListContentView contentListView;
    private long mDirtyFlags = -1;
    public final SearchLoadTipsView loadTips;
    public final SwipeRefreshListView swipeRefreshList;

    static {
        // Slot numbers here decide which array index each field below reads.
        sViewsWithIds.put(R.id.content_list, 1);
        sViewsWithIds.put(R.id.load_tips, 2);
    }

    public SearchListContentViewLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Slot 1 is the view whose id is R.id.content_list, not the root; the root sits in slot 0.
        this.swipeRefreshList = (SwipeRefreshListView) bindings[1];
        this.contentListView = (ListContentView) bindings[0];
        // The root holds the framework's layout tag; clearing it frees setTag for callers.
        this.contentListView.setTag(null);
        this.loadTips = (SearchLoadTipsView) bindings[2];
        setRootTag(root);
        // Runs last, so the binding becomes dirty only after every field is assigned.
        invalidateAll();
    }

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
     * No expressions exist, so a pass clears the flag and returns.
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
     * Returning false means no change from an observable is acted on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static SearchListContentViewLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout passes; anything else, including a missing tag,
        // throws.
        if ("layout/search_list_content_view_layout_0".equals(view.getTag())) {
            return new SearchListContentViewLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
