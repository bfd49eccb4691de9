/*
 * Binds the cold-start screen's layout to typed view fields, so callers reach its views without
 * lookups. The constructor has mapBindings fill a seven-slot array, with the root at slot 0 and
 * six id-keyed views at slots 1 to 6. It casts each slot into a field and then marks the binding
 * dirty. The layout has no variables or observed fields, so the dirty flag is the only state:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, all under the
 * instance lock.
 */
package com.netease.pineapple.vcr.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.LoadTipsView;

public class ColdStartActivityBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns. The constructor must read a
     * view from the same number; for example, back_btn at 3 becomes backBtn.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nar_bar, 1);
        sViewsWithIds.put(R.id.nar_bar_title, 2);
        sViewsWithIds.put(R.id.back_btn, 3);
        sViewsWithIds.put(R.id.cold_start_list, 4);
        sViewsWithIds.put(R.id.next_btn, 5);
        sViewsWithIds.put(R.id.load_view, 6);
    }
    // views
    public final ImageView backBtn;
    public final RecyclerView coldStartList;
    public final LoadTipsView loadView;
    private final RelativeLayout rootLayout;
    public final RelativeLayout narBar;
    public final TextView narBarTitle;
    public final Button nextBtn;

    private long mDirtyFlags = -1L;
    
    public ColdStartActivityBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // The count 7 is one root plus the six ids mapped in the static block.
        final Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.backBtn = (ImageView) bindings[3];
        this.coldStartList = (RecyclerView) bindings[4];
        this.loadView = (LoadTipsView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the root's tag removes the string that bind() checks, so calling bind() a
        // second time on this view throws.
        this.rootLayout.setTag(null);
        this.narBar = (RelativeLayout) bindings[1];
        this.narBarTitle = (TextView) bindings[2];
        this.nextBtn = (Button) bindings[5];
        
        setRootTag(view);
        // Sets the flag to 0x1 and schedules a rebind, so the new binding reports pending work
        // until its first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
   
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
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

    public static ColdStartActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with no tag also fails here, because equals on null returns false; the message
        // then reads "null".
        if (!"layout/activity_cold_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ColdStartActivityBinding(bindingComponent, view);
    }

}
