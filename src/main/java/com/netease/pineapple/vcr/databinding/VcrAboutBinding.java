/*
 * Exposes the vcr_about screen's back button, version text and two policy text views as fields,
 * looked up once by id when the binding is built. There are no bound expressions, so the
 * data-binding cycle here only raises and clears mDirtyFlags. bind must receive the layout's own
 * root view, or it throws before anything is mapped. Construction maps the views, tags the root
 * with this binding and requests a first rebind.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

/**
 * Binding for the vcr_about layout: back button, version line and the two policy links.
 */
public class VcrAboutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots: title_bar_back 1, ver_info 2, privacy_policy 3, rules 4. The root, a LinearLayout, is
     * slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Set to all ones so that a binding counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    public final TextView privacyPolicy;
    public final TextView rules;
    public final ImageView titleBarBack;
    public final TextView verInfo;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.title_bar_back, 1);
        sViewsWithIds.put(R.id.ver_info, 2);
        sViewsWithIds.put(R.id.privacy_policy, 3);
        sViewsWithIds.put(R.id.rules, 4);
    }

    public VcrAboutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Asks for one slot per mapped view plus one for the root, five in all.
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag from the root once bind has checked it.
        rootLayout.setTag(null);
        titleBarBack = (ImageView) bindings[1];
        verInfo = (TextView) bindings[2];
        privacyPolicy = (TextView) bindings[3];
        rules = (TextView) bindings[4];
        setRootTag(view);
        // Marks the binding dirty as the last step of construction, after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is enough here: the value only has to be nonzero for hasPendingBindings to return
            // true.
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
            // Resetting to 0 makes hasPendingBindings return false until the next invalidateAll.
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

    public static VcrAboutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Checks that the view is the root of vcr_about. A null or foreign tag ends in a
        // RuntimeException that quotes the tag.
        if (!"layout/vcr_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VcrAboutBinding(bindingComponent, view);
    }
}
