/*
 * Binds one entry of the recommend list, with cover, title, sub count and sub status views inside
 * an itemRoot, to typed fields. bind() checks the layout tag, and the constructor casts six mapped
 * slots. As no variables are declared, the dirty-flag methods only record whether a rebind is
 * pending.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class ListItemRecommendListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    public final ImageView cover;

    /**
     * itemRoot is a separate layout at slot 1 inside the private root, not the root itself.
     */
    public final LinearLayout itemRoot;

    private final LinearLayout rootLayout;

    public final TextView subCount;

    public final ImageView subStatus;

    public final TextView title;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_root, 1);
        sViewsWithIds.put(R.id.cover, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.sub_count, 4);
        sViewsWithIds.put(R.id.sub_status, 5);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ListItemRecommendListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: root 0, item_root 1, cover 2, title 3, sub_count 4, sub_status 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cover = (ImageView) bindings[2];
        this.itemRoot = (LinearLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's layout tag means a later bind() on this view throws.
        this.rootLayout.setTag(null);
        this.subCount = (TextView) bindings[4];
        this.subStatus = (ImageView) bindings[5];
        this.title = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which clears the flag without updating any view.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction until the first executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the flags under the lock shared with invalidateAll; no view is updated, since
        // nothing is bound.
        synchronized (this) {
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

    public static ListItemRecommendListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view not tagged for list_item_recommend_list_item is rejected before the casts could
        // fail.
        if (!"layout/list_item_recommend_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemRecommendListItemBinding(bindingComponent, view);
    }

}
