/*
 * Wraps the inflated search screen layout, exposing its views as final fields and driving the
 * nested binding for the included search list layout. Construction maps the view tree once into a
 * 17-slot array using the include table and id map built in the static block, then invalidateAll()
 * marks work pending. hasPendingBindings() and executeBindings() both consult this binding's dirty
 * flags and then defer to the included binding. A caller therefore sees pending work while either
 * level has any.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.androidtagview.TagContainerLayout;

public class ActivitySearchBinding extends ViewDataBinding {

  /**
   * Records that the view at slot 1 hosts one include whose binding lands in slot 2; the 17
   * matches the array size passed to mapBindings.
   */
  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * Starts with every bit set. Any nonzero value means a rebind is pending, and executeBindings()
   * is the only place it goes back to 0.
   */
  private long mDirtyFlags = -1L;
  public final ImageView clearSearchHisBtn;
  public final ImageView clearTextBtn;
  public final SearchListContentViewLayoutBinding searchListContentView;
  public final LinearLayout hotSearchContainer;
  public final LinearLayout hotSearchList;
  public final ImageView icBackBtn;
  public final ImageView icSearchIcon;
  private final RelativeLayout rootLayout;
  public final RelativeLayout searchActionBar;
  public final TextView searchBtn;
  public final EditText searchEditText;
  public final LinearLayout searchHisContainer;
  public final TagContainerLayout searchHistoryFlexbox;
  public final LinearLayout searchMiddlePageContainer;
  public final ScrollView searchMiddlePageScrollview;
  public final LinearLayout contentContainer;
  public final RelativeLayout searchRl;

  static {
    sIncludes = new IncludedLayouts(17);
    sIncludes.setIncludes(
        1,
        new String[] {"search_list_content_view_layout",},
        new int[] {2,},
        new int[] {R.layout.search_list_content_view_layout});
    // Maps resource ids to array slots 3 through 16. Slots 0 to 2 are absent because the root, the
    // content container and the include are not looked up by id here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.search_action_bar, 3);
    sViewsWithIds.put(R.id.ic_back_btn, 4);
    sViewsWithIds.put(R.id.search_rl, 5);
    sViewsWithIds.put(R.id.ic_search_icon, 6);
    sViewsWithIds.put(R.id.search_edit_text, 7);
    sViewsWithIds.put(R.id.clear_text_btn, 8);
    sViewsWithIds.put(R.id.search_btn, 9);
    sViewsWithIds.put(R.id.search_middle_page_scrollview, 10);
    sViewsWithIds.put(R.id.search_middle_page_container, 11);
    sViewsWithIds.put(R.id.search_his_container, 12);
    sViewsWithIds.put(R.id.clear_search_his_btn, 13);
    sViewsWithIds.put(R.id.search_history_flexbox, 14);
    sViewsWithIds.put(R.id.hot_search_container, 15);
    sViewsWithIds.put(R.id.hot_search_list, 16);
  }

  public ActivitySearchBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    // The returned array is indexed by the slot numbers above, so slot 13 holds the clear-history
    // button and slot 7 the edit text. Each cast below must match the view type in the layout, or
    // construction fails with ClassCastException.
    final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
    this.clearSearchHisBtn = (ImageView) bindings[13];
    this.clearTextBtn = (ImageView) bindings[8];
    this.searchListContentView = (SearchListContentViewLayoutBinding) bindings[2];
    // Links the included binding to this one as its container, so the parent's methods below can
    // drive it.
    setContainedBinding(searchListContentView);
    this.hotSearchContainer = (LinearLayout) bindings[15];
    this.hotSearchList = (LinearLayout) bindings[16];
    this.icBackBtn = (ImageView) bindings[4];
    this.icSearchIcon = (ImageView) bindings[6];
    this.rootLayout = (RelativeLayout) bindings[0];
    // Slots 0 and 1 have no entry in the id map; their tags are cleared once mapped, as for
    // contentContainer below.
    this.rootLayout.setTag(null);
    this.searchActionBar = (RelativeLayout) bindings[3];
    this.searchBtn = (TextView) bindings[9];
    this.searchEditText = (EditText) bindings[7];
    this.searchHisContainer = (LinearLayout) bindings[12];
    this.searchHistoryFlexbox = (TagContainerLayout) bindings[14];
    this.searchMiddlePageContainer = (LinearLayout) bindings[11];
    this.searchMiddlePageScrollview = (ScrollView) bindings[10];
    this.contentContainer = (LinearLayout) bindings[1];
    this.contentContainer.setTag(null);
    this.searchRl = (RelativeLayout) bindings[5];
    setRootTag(root);
    // Must stay last: invalidateAll() dereferences searchListContentView, which would still be
    // null if it ran before the assignments.
    invalidateAll();
  }

  /**
   * Replaces the all-ones starting value with 0x2, then resets the included binding before
   * requestRebind() is reached.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    searchListContentView.invalidateAll();
    requestRebind();
  }

  /**
   * Checks this binding first under its lock. Only if its flags are 0 is the included binding
   * asked, after the lock is released.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (searchListContentView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * Takes the flags and zeroes them under the lock, then runs the included binding's pending work;
   * this layout has no expressions of its own to apply. Example: right after construction the
   * flags are 0x2, this call leaves them 0, and hasPendingBindings() then depends only on the
   * child.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(searchListContentView);
  }

  /**
   * Returning false tells the caller the id was not accepted; the argument is ignored.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  /**
   * No observable fields are watched, so no change ever schedules a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Accepts only a root whose tag equals this layout's tag string. Any other tag, including null,
   * throws before the view tree is mapped.
   */
  public static ActivitySearchBinding bind(
      View view, DataBindingComponent bindingComponent) {
    if (!"layout/activity_search_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivitySearchBinding(bindingComponent, view);
  }
}
