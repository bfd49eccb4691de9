/*
 * Gives typed access to the image, title and selection-status icon of a cold start theme item,
 * taken from a 4-slot array where slot 0 is the root. bindWithDefault() supplies the default
 * DataBindingComponent to bind(), which checks the view tag before constructing. The dirty-flag
 * methods only record and clear whether a rebind was requested.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.SquareImageView;

public class ColdStartItemBinding extends ViewDataBinding {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * Starts with every bit set; invalidateAll() replaces it with 0x1 and executeBindings() with 0.
   */
  private long mDirtyFlags = -1L;
  private final RelativeLayout rootLayout;
  public final SquareImageView themeImage;
  public final ImageView themeSelectStatus;
  public final TextView themeTitle;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.theme_image, 1);
    sViewsWithIds.put(R.id.theme_title, 2);
    sViewsWithIds.put(R.id.theme_select_status, 3);
  }

  public ColdStartItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Slots 1 to 3 are the image, title and status icon, as set in the id map.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.themeImage = (SquareImageView) bindings[1];
    this.themeSelectStatus = (ImageView) bindings[3];
    this.themeTitle = (TextView) bindings[2];
    setRootTag(root);
    // Marks the binding dirty once the fields are assigned.
    invalidateAll();
  }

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

  /**
   * Zeroes the flags; no view is updated because the layout has no expressions.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  /**
   * Same checks as bind(view, component), using whatever DataBindingUtil holds as the default
   * component.
   */
  public static ColdStartItemBinding bindWithDefault(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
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
   * A view whose tag differs from this layout's tag string, null included, throws
   * RuntimeException.
   */
  public static ColdStartItemBinding bind(
      View view, DataBindingComponent bindingComponent) {
    if (!"layout/cold_start_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ColdStartItemBinding(bindingComponent, view);
  }
}
