/*
 * Binds the debug settings screen, a ScrollView root holding radio buttons, check boxes, buttons
 * and a text view, to typed fields. The static table gives each of eight view ids a slot from 1 to
 * 8. The constructor asks mapBindings for nine slots and casts each into its field by that number.
 * After attaching itself to the root, it calls invalidateAll, which sets the single dirty bit and
 * requests a rebind; executeBindings later clears that bit. No observed fields are tracked, so
 * onFieldChange returns false.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class DebugSettingActivityBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the indexes read in the constructor: save is 1 and lands in
        // saveView, and go_app_setting is 8 and lands in goAppSettingButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.save, 1);
        sViewsWithIds.put(R.id.online_rb, 2);
        sViewsWithIds.put(R.id.pre_pub, 3);
        sViewsWithIds.put(R.id.debug_rb, 4);
        sViewsWithIds.put(R.id.yinhe_togger, 5);
        sViewsWithIds.put(R.id.ad_force_test_env_togger, 6);
        sViewsWithIds.put(R.id.export_log, 7);
        sViewsWithIds.put(R.id.go_app_setting, 8);
    }
    // views
    public final CheckBox adForceTestEnvToggle;
    public final RadioButton debugRadio;
    public final Button exportLogButton;
    public final Button goAppSettingButton;
    private final ScrollView rootScrollView;
    public final RadioButton onlineRadio;
    public final RadioButton prePubRadio;
    public final TextView saveView;
    public final CheckBox yinheToggle;

    private long mDirtyFlags = -1L;
    
    public DebugSettingActivityBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Nine slots: the root at 0 plus the eight ids.
        final Object[] bindings = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.adForceTestEnvToggle = (CheckBox) bindings[6];
        this.debugRadio = (RadioButton) bindings[4];
        this.exportLogButton = (Button) bindings[7];
        this.goAppSettingButton = (Button) bindings[8];
        this.rootScrollView = (ScrollView) bindings[0];
        // Clearing the layout tag after mapping means calling bind() on this view again throws.
        this.rootScrollView.setTag(null);
        this.onlineRadio = (RadioButton) bindings[2];
        this.prePubRadio = (RadioButton) bindings[3];
        this.saveView = (TextView) bindings[1];
        this.yinheToggle = (CheckBox) bindings[5];
        
        setRootTag(view);
        // Leaves hasPendingBindings true until the scheduled executeBindings zeroes the flag.
        invalidateAll();
    }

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

    public static DebugSettingActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException on a missing or foreign tag rather than returning null.
        if (!"layout/activity_debug_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DebugSettingActivityBinding(bindingComponent, view);
    }

}
