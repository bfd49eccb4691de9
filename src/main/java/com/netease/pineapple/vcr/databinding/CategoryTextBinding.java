/*
 * Holds direct references to the views of one inflated layout, so callers reach the text and arrow
 * views without searching the tree. The constructor resolves every view once through mapBindings,
 * attaches this binding to the root and then marks it dirty. The layout has no variables, so the
 * only state is mDirtyFlags: invalidateAll raises it and executeBindings clears it without
 * applying any values. Instances come from either bind overload, and both accept only a root that
 * carries this layout's tag.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class CategoryTextBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, so the
     * ids take slots 1 and 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView arrow;
    private long mDirtyFlags = -1;
    private final FrameLayout mboundView0;
    public final TextView text;

    static {
        sViewsWithIds.put(R.id.text, 1);
        sViewsWithIds.put(R.id.arrow, 2);
    }

    public CategoryTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size of 3 covers the root plus the two mapped ids, and it must stay one more than
        // the highest slot in sViewsWithIds or an index below would fall outside the array.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.arrow = (ImageView) bindings[2];
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root carries the layout tag that bind checked; clearing it leaves setTag free for
        // callers.
        this.mboundView0.setTag(null);
        this.text = (TextView) bindings[1];
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag to 1 (from the initial -1 in the constructor, or from 0 after a pass) and asks
     * the framework to schedule executeBindings.
     */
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
     * With no expressions to evaluate, a pass only swaps the flag to 0, so hasPendingBindings
     * turns false until the next invalidateAll.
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
     * Returning false means no field change ever causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Delegates with the process-wide default component held by DataBindingUtil.
     */
    public static CategoryTextBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CategoryTextBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only this exact tag passes; any other tag, or a null one, reaches the exception, whose
        // message shows the tag that was found.
        if ("layout/neteasecode_category_text_0".equals(view.getTag())) {
            return new CategoryTextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
