/*
 * Wraps an inflated banner layout so callers reach its MZBannerView through a public field instead
 * of looking it up by id. The constructor asks mapBindings to walk the view tree into a two-slot
 * array, with slot 0 for the root FrameLayout and slot 1 for the view that sViewsWithIds maps to
 * 1. It then marks the binding dirty. No variables are bound, so the dirty flag only records
 * whether executeBindings has run since the last invalidateAll.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.mzbanner.MZBannerView;

/**
 * Binding for the vcr_dis_banner_container layout: the discovery banner.
 */
public class VcrDisBannerContainerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, with every bit set, so the binding counts as pending until the first
     * executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;
    public final MZBannerView disBanner;
    private final FrameLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.dis_banner, 1);
    }

    public VcrDisBannerContainerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // The 2 is the slot count: index 0 for the root plus one id-mapped view. It has to be
        // larger than every value put into sViewsWithIds, or the banner would have no slot.
        Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        rootLayout = (FrameLayout) bindings[0];
        // Clears the layout marker string from the root, so a later bind on this same view fails
        // the tag check.
        rootLayout.setTag(null);
        disBanner = (MZBannerView) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // requestRebind has the base class run executeBindings later, which is the only place the
        // flag returns to 0.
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

    public static VcrDisBannerContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root still carrying this layout's marker tag is accepted. A view from another
        // layout, or one already bound, throws a RuntimeException that names the tag it had.
        if (!"layout/vcr_dis_banner_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VcrDisBannerContainerBinding(bindingComponent, view);
    }
}
