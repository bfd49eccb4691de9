/*
 * Holds a screen's title bar with back and clear buttons, plus the binding of the list layout that
 * the root includes. The constructor fills every field in one tree walk, placing the include
 * through sIncludes and the plain views through sViewsWithIds. invalidateAll, hasPendingBindings
 * and executeBindings pass each call on to the included binding, so both are marked and refreshed
 * as one. mDirtyFlags, under the object's lock, tracks this object's own state.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class WatchHistoryActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots. The list_content_view_layout included directly under the root (slot 0) is
        // bound into slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"list_content_view_layout"},
                new int[]{1}, new int[]{R.layout.list_content_view_layout});
        // Plain views take slots 2 to 4. For example, R.id.title_clear_btn goes to slot 4, which
        // becomes titleClearBtn.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.title_bar_back, 3);
        sViewsWithIds.put(R.id.title_clear_btn, 4);
    }

    public final ListContentViewLayoutBinding listContentView;
    private final RelativeLayout rootLayout;
    public final RelativeLayout titleBar;
    public final ImageView titleBarBack;
    public final TextView titleClearBtn;

    public WatchHistoryActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One is passed here, which matches the single included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Slot 1 holds the included layout's binding object rather than a view.
        this.listContentView = (ListContentViewLayoutBinding) bindings[1];
        // Links the included binding to this one as its container.
        setContainedBinding(this.listContentView);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag, which bind() compared with the layout string.
        this.rootLayout.setTag(null);
        this.titleBar = (RelativeLayout) bindings[2];
        this.titleBarBack = (ImageView) bindings[3];
        this.titleClearBtn = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Initializers run before the constructor body, so invalidateAll replaces this -1 with 0x2.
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
            // Flags are read and cleared together under the lock, so a concurrent invalidateAll is not
            // dropped.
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
     * A tag that is null or does not match throws a RuntimeException naming the tag.
     */
    public static WatchHistoryActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_watch_history_activity_0".equals(view.getTag())) {
            return new WatchHistoryActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
