/*
 * Holds a screen's title bar and the binding of the list layout that the root includes directly.
 * The constructor walks the tree once, and sIncludes and sViewsWithIds tell it which slot holds
 * each part. invalidateAll, hasPendingBindings and executeBindings pass each call on to the
 * included binding, so the two are marked and refreshed together. mDirtyFlags, under the object's
 * lock, tracks only this object's own state.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.ActivityTitleBar;

public class TopicCategoryActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots. The list_content_view_layout included under the root (slot 0) is bound into
        // slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"list_content_view_layout"},
                new int[]{1}, new int[]{R.layout.list_content_view_layout});
        // The title bar takes slot 2, the only slot left after the root and the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
    }

    public final ListContentViewLayoutBinding listContentView;
    private final RelativeLayout rootLayout;
    public final ActivityTitleBar titleBar;

    public TopicCategoryActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One is passed here, which matches the single included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Slot 1 holds a binding object, because sIncludes sends the include there.
        this.listContentView = (ListContentViewLayoutBinding) bindings[1];
        // Links the included binding to this one as its container.
        setContainedBinding(this.listContentView);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag, which bind() checked against the layout string.
        this.rootLayout.setTag(null);
        this.titleBar = (ActivityTitleBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The constructor's invalidateAll replaces this -1 with 0x2, since initializers run before the
     * constructor body.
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
        synchronized (this) {
            // Read and clear under one lock, so a concurrent invalidateAll waits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Updates the included list binding within this same pass.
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
     * Any other tag, or none at all, throws a RuntimeException showing the tag that was found.
     */
    public static TopicCategoryActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_topic_category_activity_0".equals(view.getTag())) {
            return new TopicCategoryActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
