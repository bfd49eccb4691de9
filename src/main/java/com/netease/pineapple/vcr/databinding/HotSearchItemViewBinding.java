/*
 * Binds the hot search item layout, a root holding the hotNum and hotSearchText text views, to
 * typed fields. bind() checks the layout tag before building anything. With no variables declared,
 * the dirty flags only record whether a rebind is pending.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class HotSearchItemViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * invalidateAll in the constructor sets this to 0x1; hasPendingBindings reports true while it
     * is nonzero.
     */
    private long mDirtyFlags = -1L;

    public final TextView hotNum;

    public final TextView hotSearchText;

    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hot_num, 1);
        sViewsWithIds.put(R.id.hot_search_text, 2);
    }

    @SuppressWarnings("UnusedDeclaration")
    public HotSearchItemViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, hot_num at 1 and hot_search_text at 2, matching
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.hotNum = (TextView) bindings[1];
        this.hotSearchText = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's tag means bind() rejects this view if it is called on it again.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which only clears the flag, since nothing is bound.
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
            // Swapping the flags to zero under the lock shared with invalidateAll ensures a
            // request made meanwhile is either taken now or left for the next pass.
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

    public static HotSearchItemViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout is rejected here, before the constructor casts any slot.
        if (!"layout/hot_search_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HotSearchItemViewBinding(bindingComponent, view);
    }


}
