/*
 * Binds the recommend list item, a section with a divider, left and right titles, a right arrow
 * and a RecyclerListView, to typed fields. The constructor fills a six-slot array from the root
 * and the five IDs, and bind() first checks the root's layout tag. With no variables, the dirty
 * flags only mark whether a rebind is pending.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.common.view.RecyclerListView;
import com.netease.pineapple.vcr.R;

public class ListItemRecommendBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    public final View divider;

    public final TextView leftTitle;

    public final RecyclerListView recyclerView;

    private final LinearLayout rootLayout;

    public final ImageView rightArrow;

    public final TextView rightTitle;

    static {
        // Each ID maps to a fixed slot, and the constructor must cast each slot to the matching
        // view type, e.g. slot 5 (recyclerview) to RecyclerListView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.left_title, 2);
        sViewsWithIds.put(R.id.right_title, 3);
        sViewsWithIds.put(R.id.right_arrow, 4);
        sViewsWithIds.put(R.id.recyclerview, 5);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ListItemRecommendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 and five views at 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[1];
        this.leftTitle = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's tag after mapping makes a repeated bind() on this view fail the tag
        // check.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerListView) bindings[5];
        this.rightArrow = (ImageView) bindings[4];
        this.rightTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding pending; requestRebind then schedules executeBindings, which only
            // clears the flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's flags are consulted, because the layout includes no nested
            // binding.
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
            // Zeroes the flags under the lock shared with invalidateAll; no view changes, because
            // nothing is bound.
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

    public static ListItemRecommendBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards the casts in the constructor: a view from another layout is rejected before any
        // slot is read.
        if (!"layout/list_item_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemRecommendBinding(bindingComponent, view);
    }

}
