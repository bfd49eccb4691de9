/*
 * Binds the name-editing screen's layout to typed fields. That layout is a CoordinatorLayout root
 * with a title bar, back image, finish text, EditTextWithDel field and tip text. The constructor
 * gets a six-slot array from mapBindings using the static id table. It stores the root from slot 0
 * and five views from slots 1 to 5, then attaches itself and calls invalidateAll. The lock-guarded
 * dirty flag is the only state shared by invalidateAll, hasPendingBindings and executeBindings.
 */
package com.netease.pineapple.vcr.databinding;

import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.EditTextWithDel;

public class MineEditNameActivityBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id's number is the array index the constructor casts from: name at 4 becomes
        // nameEdit, and finishButton at 3 becomes finishButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.title_bar_back, 2);
        sViewsWithIds.put(R.id.finishButton, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.edit_name_tip, 5);
    }
    // views
    public final CoordinatorLayout rootLayout;
    public final TextView editNameTip;
    public final TextView finishButton;
    public final EditTextWithDel nameEdit;
    public final RelativeLayout titleBar;
    public final ImageView titleBarBack;

    private long mDirtyFlags = -1L;
    
    public MineEditNameActivityBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Six slots: the root plus the five ids listed above.
        final Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // The root's tag string is cleared, so calling bind() again on this view fails the tag
        // check.
        this.rootLayout.setTag(null);
        this.editNameTip = (TextView) bindings[5];
        this.finishButton = (TextView) bindings[3];
        this.nameEdit = (EditTextWithDel) bindings[4];
        this.titleBar = (RelativeLayout) bindings[1];
        this.titleBarBack = (ImageView) bindings[2];
        
        setRootTag(view);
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

    public static MineEditNameActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag also fails, because the string literal's equals returns false for null.
        if (!"layout/activity_mine_edit_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineEditNameActivityBinding(bindingComponent, view);
    }

}
