/*
 * Holds typed references to a refresh button layout: a relative layout wrapping a refresh image
 * inside a linear root. The constructor reads both views from the array that mapBindings fills,
 * stores this binding on the root and schedules a first pass. There are no variables, so the
 * dirty-flag overrides only track and clear mDirtyFlags. The static bind method admits only a
 * correctly tagged root.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.pineapple.vcr.R;

public class HomeRefreshBtnBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Two ids take slots 1 and 2. The root is slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit is set until the constructor's invalidateAll makes it 1L.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final ImageView refreshImg;
    public final RelativeLayout refreshLayout;

    static {
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.refresh_img, 2);
    }

    public HomeRefreshBtnBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Three slots. An absent view leaves its field null.
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        // Emptied so setRootTag can keep this binding on the root.
        rootLayout.setTag(null);
        refreshImg = (ImageView) bindings[2];
        refreshLayout = (RelativeLayout) bindings[1];
        setRootTag(view);
        // Comes after the fields are set, as it schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock keeps this write from clashing with the clear in executeBindings.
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
        // Swaps the flags for 0L. No view changes.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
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

    public static HomeRefreshBtnBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag fails the literal-side equals and throws below.
        Object tag = view.getTag();
        if ("layout/home_refresh_btn_0".equals(tag)) {
            return new HomeRefreshBtnBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
