/*
 * Exposes the single cover image of a collections list item, mapped from a 2-slot array where slot
 * 0 is the root and slot 1 the id-mapped image. The dirty flags only record whether a rebind was
 * requested; executeBindings() clears them and writes nothing.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.pineapple.vcr.R;

public class AllCollectionsItemBinding extends ViewDataBinding {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * All bits set until invalidateAll() at the end of construction sets it to 0x1.
   */
  private long mDirtyFlags = -1L;
  private final LinearLayout rootLayout;
  public final ImageView videoCover;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.video_cover, 1);
  }

  public AllCollectionsItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.videoCover = (ImageView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the flags to 0x1 and asks for a rebind; the constructor relies on this to start with work
   * pending.
   */
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * True only while the flags are nonzero.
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

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Reads and zeroes the flags under the same lock that hasPendingBindings() uses.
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
   * Throws RuntimeException if the view's tag is not this layout's tag string.
   */
  public static AllCollectionsItemBinding bind(
      View view, DataBindingComponent bindingComponent) {
    if (!"layout/all_collections_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new AllCollectionsItemBinding(bindingComponent, view);
  }
}
