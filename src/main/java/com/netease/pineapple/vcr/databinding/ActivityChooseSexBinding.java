/*
 * Binds the activity_choose_sex views to fields once, when the binding is built, and keeps only a
 * pending-rebind flag, because the layout has no variables or expressions. bind checks the root's
 * tag and then calls the constructor. The constructor maps the view tree into an array, casts each
 * slot into its field and invalidates. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the binding's own lock.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

/**
 * Binding for the activity_choose_sex layout: the boy and girl images and the skip button.
 */
public class ActivityChooseSexBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns, so boy_image lands in
     * bindings[1]. Slot 0 is always the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit is set at the start, so a binding is pending from creation. invalidateAll sets it
     * to 1 and executeBindings sets it back to 0.
     */
    private long mDirtyFlags = -1L;
    public final ImageView boyImage;
    public final ImageView girlImage;
    public final TextView skipButton;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.boy_image, 1);
        sViewsWithIds.put(R.id.girl_image, 2);
        sViewsWithIds.put(R.id.skip_button, 3);
    }

    public ActivityChooseSexBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Four slots: the root in slot 0, plus the three ids listed in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag on the root, which bind has already checked.
        rootLayout.setTag(null);
        boyImage = (ImageView) bindings[1];
        girlImage = (ImageView) bindings[2];
        skipButton = (TextView) bindings[3];
        // Links this binding to its root view, so the binding can be found again from the view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings runs.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No variables are bound; only the flags are cleared.
        synchronized (this) {
            mDirtyFlags = 0L;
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

    public static ActivityChooseSexBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout's root carries exactly this tag. A null or different tag means the view was
        // not inflated from activity_choose_sex, so binding is refused and the bad tag goes into
        // the message.
        if (!"layout/activity_choose_sex_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChooseSexBinding(bindingComponent, view);
    }
}
