/*
 * Gives typed access to the web screen's back button, title text, BridgeWebView and LoadTipsView,
 * located once by id from the vcr_activity_web layout. The binding declares no variables, so
 * executeBindings has nothing to apply and only clears mDirtyFlags. It is created through bind,
 * which insists on the layout's root tag, or directly through the constructor. The constructor
 * maps, casts, tags the root and then invalidates.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.LoadTipsView;

/**
 * Binding for the vcr_activity_web layout: title bar with back button and title, the bridge web
 * view and its load tips.
 */
public class VcrActivityWebBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots: back_btn 1, nar_bar_title 2, webview 3, load_tips 4. These must match the indices
     * cast in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set at the start, so the binding is pending from the moment it exists.
     */
    private long mDirtyFlags = -1L;
    public final ImageView backBtn;
    public final LoadTipsView loadTips;
    public final TextView narBarTitle;
    public final BridgeWebView webview;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(R.id.nar_bar_title, 2);
        sViewsWithIds.put(R.id.webview, 3);
        sViewsWithIds.put(R.id.load_tips, 4);
    }

    public VcrActivityWebBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Five slots: the root plus the four id'd views.
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        // Drops the layout tag from the root after it has been checked.
        rootLayout.setTag(null);
        backBtn = (ImageView) bindings[1];
        narBarTitle = (TextView) bindings[2];
        // The view with id webview must be a BridgeWebView in the layout, or this cast throws
        // ClassCastException.
        webview = (BridgeWebView) bindings[3];
        // The same rule holds for load_tips, which must be a LoadTipsView.
        loadTips = (LoadTipsView) bindings[4];
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings resets it.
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

    public static VcrActivityWebBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not layout/vcr_activity_web_0, and puts the actual tag in
        // the exception message.
        if (!"layout/vcr_activity_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VcrActivityWebBinding(bindingComponent, view);
    }
}
