/*
 * Exposes the user center screen's views as final fields, such as the logged-in and logged-out
 * panels, the avatar, the nickname and the menu rows. With no includes, the constructor maps a
 * 13-slot array using only the id map: slots 1 to 12 come from ids and slot 0 is the root. The
 * dirty-flag methods track this binding alone. invalidateAll() sets a bit, hasPendingBindings()
 * reports it, and executeBindings() clears it without touching any view.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.HomeNavigationBar;

public class ActivityUserCenterBinding extends ViewDataBinding {

  /**
   * Null because the layout includes nothing; mapBindings receives it as is.
   */
  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * All bits set until the constructor's invalidateAll() replaces them with 0x1.
   */
  private long mDirtyFlags = -1L;
  public final HomeNavigationBar homeNavigationBar;
  public final LinearLayout logedInLayout;
  public final LinearLayout logedOutLayout;
  public final TextView loginTxt;
  private final RelativeLayout rootLayout;
  public final ImageView myAvatar;
  public final LinearLayout myFreeWatchVideo;
  public final LinearLayout myLike;
  public final LinearLayout mySetting;
  public final LinearLayout mySubscribe;
  public final LinearLayout myWatchHistory;
  public final TextView nickNameText;
  public final FrameLayout topArea;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_area, 1);
    sViewsWithIds.put(R.id.loged_in_layout, 2);
    sViewsWithIds.put(R.id.my_avatar, 3);
    sViewsWithIds.put(R.id.nick_name_text, 4);
    sViewsWithIds.put(R.id.loged_out_layout, 5);
    sViewsWithIds.put(R.id.login_txt, 6);
    sViewsWithIds.put(R.id.my_subscribe, 7);
    sViewsWithIds.put(R.id.my_like, 8);
    sViewsWithIds.put(R.id.my_watch_history, 9);
    sViewsWithIds.put(R.id.my_free_watch_video, 10);
    sViewsWithIds.put(R.id.my_setting, 11);
    sViewsWithIds.put(R.id.home_navigation_bar, 12);
  }

  public ActivityUserCenterBinding(DataBindingComponent bindingComponent, View root) {
    // Passes 0 as the third argument, unlike the bindings here that contain an include, which pass
    // 1.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
    this.homeNavigationBar = (HomeNavigationBar) bindings[12];
    this.logedInLayout = (LinearLayout) bindings[2];
    this.logedOutLayout = (LinearLayout) bindings[5];
    this.loginTxt = (TextView) bindings[6];
    this.rootLayout = (RelativeLayout) bindings[0];
    // The root has no id-map entry; its tag is cleared after mapping.
    this.rootLayout.setTag(null);
    this.myAvatar = (ImageView) bindings[3];
    this.myFreeWatchVideo = (LinearLayout) bindings[10];
    this.myLike = (LinearLayout) bindings[8];
    this.mySetting = (LinearLayout) bindings[11];
    this.mySubscribe = (LinearLayout) bindings[7];
    this.myWatchHistory = (LinearLayout) bindings[9];
    this.nickNameText = (TextView) bindings[4];
    this.topArea = (FrameLayout) bindings[1];
    setRootTag(root);
    // Marks the binding dirty and requests a rebind only once the fields are assigned.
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
   * True exactly while the flags are nonzero; there is no child binding to consult.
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
   * Only resets the flags: the layout has no expressions, so nothing is written to the views.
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
   * Throws RuntimeException when the view's tag differs from this layout's tag string, including
   * when it is null.
   */
  public static ActivityUserCenterBinding bind(
      View view, DataBindingComponent bindingComponent) {
    if (!"layout/activity_user_center_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityUserCenterBinding(bindingComponent, view);
  }
}
