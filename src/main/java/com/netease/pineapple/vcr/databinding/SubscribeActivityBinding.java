/*
 * Finds a screen's search row, subscription tips row and navigation bar, and binds the list layout
 * that the content frame includes as a nested binding. The constructor walks the tree once, using
 * sIncludes for the include and sViewsWithIds for the plain views. invalidateAll,
 * hasPendingBindings and executeBindings each pass the call on to the nested binding, so the
 * screen and its list stay in step. mDirtyFlags, under the object's lock, holds only this object's
 * own dirty state.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.HomeNavigationBar;

public class SubscribeActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eleven slots, matching mapBindings. The list_content_view_layout inside slot 1
        // (contentFrame) is bound into slot 2.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[]{"list_content_view_layout"},
                new int[]{2}, new int[]{R.layout.list_content_view_layout});
        // Plain views take slots 3 to 10. Slots 0 to 2 are already used by the root, the include
        // parent and the included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_rl, 3);
        sViewsWithIds.put(R.id.ic_search_icon, 4);
        sViewsWithIds.put(R.id.search_edit_text, 5);
        sViewsWithIds.put(R.id.clear_text_btn, 6);
        sViewsWithIds.put(R.id.sub_tips_layout, 7);
        sViewsWithIds.put(R.id.sub_nums, 8);
        sViewsWithIds.put(R.id.sub_refresh, 9);
        sViewsWithIds.put(R.id.home_navigation_bar, 10);
    }

    public final ImageView clearTextBtn;
    public final ListContentViewLayoutBinding listContentView;
    public final HomeNavigationBar homeNavigationBar;
    public final ImageView icSearchIcon;
    private final LinearLayout rootLayout;
    private final FrameLayout contentFrame;
    public final TextView searchEditText;
    public final RelativeLayout searchRl;
    public final TextView subNums;
    public final TextView subRefresh;
    public final LinearLayout subTipsLayout;

    public SubscribeActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One is passed here, which matches the single included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.clearTextBtn = (ImageView) bindings[6];
        // Slot 2 holds the included layout's binding object rather than a view.
        this.listContentView = (ListContentViewLayoutBinding) bindings[2];
        // Links the included binding to this one as its container.
        setContainedBinding(this.listContentView);
        this.homeNavigationBar = (HomeNavigationBar) bindings[10];
        this.icSearchIcon = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tags that slots 0 and 1 carried. bind() had matched the root's tag against
        // the layout string.
        this.rootLayout.setTag(null);
        this.contentFrame = (FrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        // The search_edit_text view is held as a TextView here, so only TextView methods are
        // available through this field.
        this.searchEditText = (TextView) bindings[5];
        this.searchRl = (RelativeLayout) bindings[3];
        this.subNums = (TextView) bindings[8];
        this.subRefresh = (TextView) bindings[9];
        this.subTipsLayout = (LinearLayout) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Set before the constructor body runs, then replaced with 0x2 by invalidateAll.
     */
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        listContentView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (listContentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are snapshotted and cleared atomically, so a concurrent invalidateAll is not dropped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Brings the included list binding up to date within this same pass.
        executeBindingsOn(listContentView);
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
     * Any other tag, including null, throws a RuntimeException with that tag in its message.
     */
    public static SubscribeActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_subscribe_activity_0".equals(view.getTag())) {
            return new SubscribeActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
