/*
 * Finds the views of a settings screen once and keeps them as fields, among them a title bar, an
 * auto-play check box and rows for feedback, about, debug settings and log out. bind() checks the
 * root's tag before the constructor runs mapBindings, and the constructor ends by marking the
 * object dirty. The binding methods share only mDirtyFlags, under the object's lock. The layout
 * has no variables and no observed fields, so each pass only clears that flag.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class SettingBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to a slot from 1 to 9; slot 0 is kept for the root. For example,
     * R.id.auto_play_check goes to slot 5, which becomes autoPlayCheck.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.title_bar_back, 2);
        sViewsWithIds.put(R.id.my_setting, 3);
        sViewsWithIds.put(R.id.auto_play, 4);
        sViewsWithIds.put(R.id.auto_play_check, 5);
        sViewsWithIds.put(R.id.feedback, 6);
        sViewsWithIds.put(R.id.about, 7);
        sViewsWithIds.put(R.id.debug_setting, 8);
        sViewsWithIds.put(R.id.log_out, 9);
    }

    public final LinearLayout aboutLayout;
    public final LinearLayout autoPlayLayout;
    public final CheckBox autoPlayCheck;
    public final LinearLayout debugSettingLayout;
    public final LinearLayout feedbackLayout;
    public final TextView logOutText;
    private final RelativeLayout titleBarLayout;
    public final LinearLayout mySettingLayout;
    public final RelativeLayout titleBar;
    public final ImageView titleBarBack;

    public SettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root plus the nine mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.aboutLayout = (LinearLayout) bindings[7];
        this.autoPlayLayout = (LinearLayout) bindings[4];
        this.autoPlayCheck = (CheckBox) bindings[5];
        this.debugSettingLayout = (LinearLayout) bindings[8];
        this.feedbackLayout = (LinearLayout) bindings[6];
        this.logOutText = (TextView) bindings[9];
        // Despite its name, this field holds the root view from slot 0; the title_bar view sits in
        // slot 1 and is held by titleBar.
        this.titleBarLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag, which bind() matched against the layout string.
        this.titleBarLayout.setTag(null);
        this.mySettingLayout = (LinearLayout) bindings[3];
        this.titleBar = (RelativeLayout) bindings[1];
        this.titleBarBack = (ImageView) bindings[2];
        setRootTag(root);
        // Marks the object dirty once every field is set, so the first pass runs.
        invalidateAll();
    }

    /**
     * Applied before the constructor body, then replaced by 0x1 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1;
    /**
     * Sets the one flag bit that this class uses, then schedules a pass.
     */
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
        // Snapshot and reset happen under one lock, so an invalidateAll racing with this pass stays
        // pending.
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
     * Any other tag, including null, throws a RuntimeException that shows the tag it found.
     */
    public static SettingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_setting_0".equals(view.getTag())) {
            return new SettingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
