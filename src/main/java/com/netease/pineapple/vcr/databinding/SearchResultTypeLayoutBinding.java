/*
 * Binds a header row with a LinearLayout root, two spacer Views, a name TextView and a "more"
 * TextView, all resolved once by id. Slots 1 to 4 come from the static map, and the constructor
 * casts each one to its field's type. Unlike most bindings, the static fields are declared after
 * the instance fields; the static block still works because it follows sViewsWithIds in the
 * source. Only the dirty flag changes after construction, raised by invalidateAll and cleared by
 * executeBindings.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class SearchResultTypeLayoutBinding extends ViewDataBinding {
    public final View bottomSpace;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;
    public final TextView more;
    public final TextView nameText;
    public final View topSpace;
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_space, 1);
        // R.id.name supplies the nameText field.
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.more, 3);
        sViewsWithIds.put(R.id.bottom_space, 4);
    }

    public SearchResultTypeLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots cover the root at 0 and the four mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bottomSpace = (View) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag so callers can use setTag.
        this.mboundView0.setTag(null);
        this.more = (TextView) bindings[3];
        this.nameText = (TextView) bindings[2];
        this.topSpace = (View) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Raises the flag to 1 and requests a pass, after which hasPendingBindings reads false again.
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
     * The pass has nothing to bind, so it only zeroes the flag.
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
     * Returning false means nothing is ever rebound on a field change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static SearchResultTypeLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals test and throws with the tag it found.
        if ("layout/search_result_type_layout_0".equals(view.getTag())) {
            return new SearchResultTypeLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
