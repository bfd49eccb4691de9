/*
 * Holds typed references to a discovery list item's cover, cover container, duration text,
 * see-more view and topic name, taken from a 6-slot array with the root at slot 0. Three static
 * entry points chain together. bind(View) calls bindWithDefault(), which passes the default
 * component to bind(View, DataBindingComponent), the only one that checks the tag and constructs.
 * The dirty flags only record and clear whether a rebind was requested.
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

public class DiscoveryNomalItemBinding extends ViewDataBinding {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * Every bit set until invalidateAll() in the constructor sets 0x1.
   */
  private long mDirtyFlags = -1L;
  public final ImageView cover;
  public final RelativeLayout coverRl;
  private final RelativeLayout rootLayout;
  public final RelativeLayout seeMoreView;
  public final TextView topicName;
  public final TextView videoDuration;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cover_rl, 1);
    sViewsWithIds.put(R.id.cover, 2);
    sViewsWithIds.put(R.id.video_duration, 3);
    sViewsWithIds.put(R.id.see_more_view, 4);
    sViewsWithIds.put(R.id.topic_name, 5);
  }

  public DiscoveryNomalItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Slot 1 is the cover container and slot 2 the cover inside it, matching the id map.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.cover = (ImageView) bindings[2];
    this.coverRl = (RelativeLayout) bindings[1];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.seeMoreView = (RelativeLayout) bindings[4];
    this.topicName = (TextView) bindings[5];
    this.videoDuration = (TextView) bindings[3];
    setRootTag(root);
    // Runs after all fields are assigned, so the rebind request sees a complete binding.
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
   * Zeroes the flags and updates no view.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  public static DiscoveryNomalItemBinding bindWithDefault(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Adds no behavior of its own; the tag check happens two calls down.
   */
  public static DiscoveryNomalItemBinding bind(View view) {
    return bindWithDefault(view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  /**
   * Always false, so no field change triggers a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Every overload ends here: a wrong or null tag throws RuntimeException before any mapping.
   */
  public static DiscoveryNomalItemBinding bind(
      View view, DataBindingComponent bindingComponent) {
    if (!"layout/discovery_nomal_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new DiscoveryNomalItemBinding(bindingComponent, view);
  }
}
