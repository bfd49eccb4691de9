/*
 * Binds the login screen's layout to typed fields. It has a RelativeLayout root with account and
 * password EditTexts, their clear images, a back image, forgot-password and register texts, a
 * login button and a LoadTipsView. mapBindings builds a ten-slot array from the static id table.
 * The constructor casts slots 1 to 9 into the view fields and slot 0 into the root. It then
 * attaches the binding to the root and calls invalidateAll, which sets the one dirty bit that
 * executeBindings later clears under the same lock.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.LoadTipsView;

public class NeLoginActivityBinding extends android.databinding.ViewDataBinding     {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The ids are numbered 1 to 9 in the order listed, and the constructor reads them by
        // number. For example, load_tips at 9 becomes loadTips and account at 2 becomes
        // accountEdit.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.account, 2);
        sViewsWithIds.put(R.id.clear_btn_account, 3);
        sViewsWithIds.put(R.id.pwd, 4);
        sViewsWithIds.put(R.id.clear_btn_pwd, 5);
        sViewsWithIds.put(R.id.forget_pwd_btn, 6);
        sViewsWithIds.put(R.id.login_btn, 7);
        sViewsWithIds.put(R.id.register_btn, 8);
        sViewsWithIds.put(R.id.load_tips, 9);
    }
    // views
    public final EditText accountEdit;
    public final ImageView backBtn;
    public final ImageView clearAccountBtn;
    public final ImageView clearPwdBtn;
    public final TextView forgetPwdBtn;
    public final LoadTipsView loadTips;
    public final Button loginBtn;
    private final RelativeLayout rootLayout;
    public final EditText pwdEdit;
    public final TextView registerBtn;

    private long mDirtyFlags = -1L;
    
    public NeLoginActivityBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Ten slots: index 0 for the root and one per id above.
        final Object[] bindings = mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds);
        this.accountEdit = (EditText) bindings[2];
        this.backBtn = (ImageView) bindings[1];
        this.clearAccountBtn = (ImageView) bindings[3];
        this.clearPwdBtn = (ImageView) bindings[5];
        this.forgetPwdBtn = (TextView) bindings[6];
        this.loadTips = (LoadTipsView) bindings[9];
        this.loginBtn = (Button) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag after mapping, so a second bind() on the same view throws.
        this.rootLayout.setTag(null);
        this.pwdEdit = (EditText) bindings[4];
        this.registerBtn = (TextView) bindings[8];
        
        setRootTag(view);
        // After this call, hasPendingBindings returns true until the scheduled executeBindings
        // resets the flag to 0.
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
            // Copy and reset happen under one lock, so a concurrent invalidateAll is not lost.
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

    public static NeLoginActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws before constructing anything when the tag is missing or belongs to another
        // layout.
        if (!"layout/activity_ne_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NeLoginActivityBinding(bindingComponent, view);
    }

}
