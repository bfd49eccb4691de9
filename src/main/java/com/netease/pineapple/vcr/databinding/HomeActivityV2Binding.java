/*
 * Exposes the second home screen's views as typed fields: an app bar holding a scrolling tab
 * strip, a pager, a load-tips view, the navigation bar and a search area with mask and button. The
 * constructor pulls each view out of the array that mapBindings fills from sViewsWithIds. It then
 * tags the root with this binding and marks it dirty. There are no layout variables, so the
 * dirty-flag methods only track whether a pass is due, and that pass changes no view. The static
 * bind method rejects any root whose tag isn't this layout's.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.HomeNavigationBar;
import com.netease.pineapple.view.ActivityTabLayout;
import com.netease.pineapple.view.ActivityTabScrollView;
import com.netease.pineapple.view.CustomViewPager;
import com.netease.pineapple.view.LoadTipsView;

public class HomeActivityV2Binding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Nine ids map to slots 1 to 9, in the order the views are found. Slot 0 stays reserved for
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Holds -1L (every bit set) until the constructor's invalidateAll sets it to 1L.
     */
    private long mDirtyFlags = -1L;
    public final ActivityTabLayout activityTabLayout;
    public final AppBarLayout appbar;
    public final HomeNavigationBar homeNavigationBar;
    public final LoadTipsView loadView;
    public final View mask;
    public final CustomViewPager pager;
    public final ImageView searchBtn;
    public final RelativeLayout searchView;
    public final ActivityTabScrollView tabScrollView;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.tab_scroll_view, 2);
        sViewsWithIds.put(R.id.activity_tab_layout, 3);
        sViewsWithIds.put(R.id.pager, 4);
        sViewsWithIds.put(R.id.load_view, 5);
        sViewsWithIds.put(R.id.home_navigation_bar, 6);
        sViewsWithIds.put(R.id.search_view, 7);
        sViewsWithIds.put(R.id.mask, 8);
        sViewsWithIds.put(R.id.search_btn, 9);
    }

    public HomeActivityV2Binding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Ten slots: the root plus nine ids. Each cast below throws ClassCastException if the
        // layout holds a different view type at that id.
        Object[] bindings = mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds);
        activityTabLayout = (ActivityTabLayout) bindings[3];
        appbar = (AppBarLayout) bindings[1];
        homeNavigationBar = (HomeNavigationBar) bindings[6];
        loadView = (LoadTipsView) bindings[5];
        // Kept as a plain View, so any view type with this id fits.
        mask = (View) bindings[8];
        rootLayout = (RelativeLayout) bindings[0];
        // Emptied so setRootTag can put this binding on the root view.
        rootLayout.setTag(null);
        pager = (CustomViewPager) bindings[4];
        searchBtn = (ImageView) bindings[9];
        searchView = (RelativeLayout) bindings[7];
        tabScrollView = (ActivityTabScrollView) bindings[2];
        setRootTag(view);
        // Runs after all fields are set, since it schedules executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True after construction or invalidateAll, and false once a pass has cleared the flags.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock and binds nothing, because the layout has no variables.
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

    public static HomeActivityV2Binding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag fails the equals test and ends in the exception below rather than a
        // NullPointerException.
        Object tag = view.getTag();
        if ("layout/home_activity_v2_0".equals(tag)) {
            return new HomeActivityV2Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
