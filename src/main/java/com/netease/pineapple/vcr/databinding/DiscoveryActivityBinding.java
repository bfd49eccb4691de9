/*
 * Provides typed fields for the discovery screen: the app bar, the tab scroll view and tab layout,
 * a view pager, load tips, the home navigation bar, and a search area with mask and button. Its
 * 10-slot array has the root at slot 0 and slots 1 to 9 from the id map, with no includes.
 * invalidateAll(), hasPendingBindings() and executeBindings() share one flag word guarded by this
 * binding's lock.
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

public class DiscoveryActivityBinding extends ViewDataBinding {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * -1 at first, 0x1 after invalidateAll(), 0 after executeBindings(); nonzero means pending.
   */
  private long mDirtyFlags = -1L;
  public final ActivityTabLayout activityTabLayout;
  public final AppBarLayout appbar;
  public final HomeNavigationBar homeNavigationBar;
  public final LoadTipsView loadView;
  public final View mask;
  private final RelativeLayout rootLayout;
  public final CustomViewPager pager;
  public final ImageView searchBtn;
  public final RelativeLayout searchView;
  public final ActivityTabScrollView tabScrollView;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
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

  public DiscoveryActivityBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The casts below must match the slot order in the id map; for example, slot 4 is the pager
    // and slot 9 the search button.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.activityTabLayout = (ActivityTabLayout) bindings[3];
    this.appbar = (AppBarLayout) bindings[1];
    this.homeNavigationBar = (HomeNavigationBar) bindings[6];
    this.loadView = (LoadTipsView) bindings[5];
    this.mask = (View) bindings[8];
    this.rootLayout = (RelativeLayout) bindings[0];
    // Slot 0 alone has no id entry, and its tag is cleared after mapping.
    this.rootLayout.setTag(null);
    this.pager = (CustomViewPager) bindings[4];
    this.searchBtn = (ImageView) bindings[9];
    this.searchView = (RelativeLayout) bindings[7];
    this.tabScrollView = (ActivityTabScrollView) bindings[2];
    setRootTag(root);
    // Last, so the rebind is requested only after every field is assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Only this binding's flags count; there is no included layout.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Copies and zeroes the flags under the lock; nothing else is applied.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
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
   * Throws RuntimeException when the view tag is not this layout's tag string.
   */
  public static DiscoveryActivityBinding bind(
      View view, DataBindingComponent bindingComponent) {
    if (!"layout/discovery_activity_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new DiscoveryActivityBinding(bindingComponent, view);
  }
}
