/*
 * Gives access to a header layout's RecyclerListView and its "all" TextView. bind() checks the
 * root's tag, and the constructor fills the fields from one tree walk before marking the object
 * dirty. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the
 * object's lock. With no variables and no observed fields, a pass only clears the flag.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.common.view.RecyclerListView;
import com.netease.pineapple.vcr.R;

public class SubscribeActivityHeaderLayoutBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // R.id.recyclerview goes to slot 1 and R.id.all_text to slot 2; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.all_text, 2);
    }

    public final TextView allText;
    private final RelativeLayout rootLayout;
    public final RecyclerListView recyclerView;

    public SubscribeActivityHeaderLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.allText = (TextView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag, which bind() compared with the layout string.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerListView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Initializers run before the constructor body, so invalidateAll replaces this -1 with 0x1.
     */
    private long mDirtyFlags = -1;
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
        // Snapshot and clear under one lock, so a racing invalidateAll stays pending.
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

    /**
     * A null tag or a tag that does not match throws a RuntimeException that includes the tag.
     */
    public static SubscribeActivityHeaderLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_subscribe_activity_header_layout_0".equals(view.getTag())) {
            return new SubscribeActivityHeaderLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
