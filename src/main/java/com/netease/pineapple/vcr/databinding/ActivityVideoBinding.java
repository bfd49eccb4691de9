/*
 * Maps the video screen's views into final fields and owns the binding of an included danmaku
 * layout. The include table puts that layout's binding in slot 3 under the collapsing toolbar at
 * slot 1. The id map covers slots 4 to 9, and slots 0 and 2 are the root and the toolbar. Binding
 * state flows from parent to child: invalidateAll() marks both dirty, and hasPendingBindings()
 * asks the child when this binding is clean. executeBindings() clears this binding's flags and
 * runs the child's.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.pineapple.common.list.view.ListContentView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.CoordinatorSwipeRefreshListView;
import com.netease.pineapple.view.LoadTipsView;

public class ActivityVideoBinding extends ViewDataBinding {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  public final RelativeLayout rootLayout;
  public final AppBarLayout appBarLayout;
  public final CollapsingToolbarLayout collapsingToolbarLayout;
  public final CoordinatorSwipeRefreshListView contentList;
  public final CoordinatorLayout coordinatorLayout;
  public final ListContentView listContentView;
  public final LoadTipsView loadTips;
  /**
   * Private, so the included danmaku views are reachable only through this class.
   */
  private final VideoDanmakuBinding danmakuComponent;
  public final RecyclerView recyclerView;
  public final Toolbar toolbar;

  static {
    // Ten slots in all; slot 1 hosts the include and its binding is stored at slot 3.
    sIncludes = new IncludedLayouts(10);
    sIncludes.setIncludes(
        1,
        new String[] {"video_danmaku_component",},
        new int[] {3,},
        new int[] {R.layout.video_danmaku_component});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coordinatorLayout, 4);
    sViewsWithIds.put(R.id.appBarLayout, 5);
    sViewsWithIds.put(R.id.list_content_view, 6);
    sViewsWithIds.put(R.id.content_list, 7);
    sViewsWithIds.put(R.id.recyclerView, 8);
    sViewsWithIds.put(R.id.load_tips, 9);
  }

  public ActivityVideoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Slots follow the static tables: 0 is the root, 1 the collapsing toolbar, 2 the toolbar, 3
    // the danmaku binding, and 4 to 9 the id-mapped views.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.appBarLayout = (AppBarLayout) bindings[5];
    this.collapsingToolbarLayout = (CollapsingToolbarLayout) bindings[1];
    // Slots 0, 1 and 2 have no id-map entry; each has its tag cleared after mapping.
    this.collapsingToolbarLayout.setTag(null);
    this.contentList = (CoordinatorSwipeRefreshListView) bindings[7];
    this.coordinatorLayout = (CoordinatorLayout) bindings[4];
    this.listContentView = (ListContentView) bindings[6];
    this.loadTips = (LoadTipsView) bindings[9];
    this.danmakuComponent = (VideoDanmakuBinding) bindings[3];
    setContainedBinding(danmakuComponent);
    this.recyclerView = (RecyclerView) bindings[8];
    this.toolbar = (Toolbar) bindings[2];
    this.toolbar.setTag(null);
    setRootTag(root);
    // Kept last because invalidateAll() calls into danmakuComponent.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // The child binding is reset before requestRebind(), as in the other bindings with an include.
    danmakuComponent.invalidateAll();
    requestRebind();
  }

  /**
   * A clean parent still reports pending work while the danmaku binding has some.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (danmakuComponent.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * Zeroes this binding's flags, then runs the danmaku binding's pending work.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(danmakuComponent);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  /**
   * No observable fields are tracked, so this is always false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Throws RuntimeException unless the view tag equals this layout's tag string.
   */
  public static ActivityVideoBinding bind(
      View view, DataBindingComponent bindingComponent) {
    if (!"layout/activity_video_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityVideoBinding(bindingComponent, view);
  }
}
