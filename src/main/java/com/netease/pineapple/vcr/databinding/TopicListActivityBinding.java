/*
 * Holds a screen's title bar, back button and page title, plus the binding of the list layout that
 * the root includes. One walk of the tree fills every field, with sIncludes placing the include
 * and sViewsWithIds placing the plain views. invalidateAll, hasPendingBindings and executeBindings
 * pass each call on to the included binding, so the screen and its list are refreshed together.
 * mDirtyFlags, under the object's lock, holds this object's own dirty state.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class TopicListActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots. The list_content_view_layout included directly under the root (slot 0) is
        // bound into slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"list_content_view_layout"},
                new int[]{1}, new int[]{R.layout.list_content_view_layout});
        // Plain views take slots 2 to 4. For example, R.id.page_title goes to slot 4, which
        // becomes pageTitle.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.title_bar_back, 3);
        sViewsWithIds.put(R.id.page_title, 4);
    }

    public final ListContentViewLayoutBinding listContentView;
    private final RelativeLayout titleBarLayout;
    public final TextView pageTitle;
    public final RelativeLayout titleBar;
    public final ImageView titleBarBack;

    public TopicListActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One is passed here, which matches the single included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Slot 1 holds the included layout's binding object, not a view.
        this.listContentView = (ListContentViewLayoutBinding) bindings[1];
        setContainedBinding(this.listContentView);
        // Despite its name, this field holds the root from slot 0; the title_bar view is in slot 2
        // and is held by titleBar.
        this.titleBarLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag, which bind() compared with the layout string.
        this.titleBarLayout.setTag(null);
        this.pageTitle = (TextView) bindings[4];
        this.titleBar = (RelativeLayout) bindings[2];
        this.titleBarBack = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Initializers run before the constructor body, so the constructor's invalidateAll leaves 0x2
     * here.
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
        // Snapshot and reset under one lock, so a invalidateAll during this pass is not lost.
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
     * A mismatched or null tag throws a RuntimeException that includes the tag.
     */
    public static TopicListActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_topic_list_activity_0".equals(view.getTag())) {
            return new TopicListActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
