/*
 * Holds typed references to the video page's views. These include a coordinator layout with app
 * bar and collapsing toolbar, the cover image, the player view, an error text, list views, load
 * tips and the two comment views. The static id map assigns slots 1 to 13 and slot 0 is the root,
 * giving the 14-slot array that mapBindings fills in the constructor. Nothing is included and no
 * variables exist, so the dirty-flag methods only record and clear whether a rebind was requested.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.common.list.view.ListContentView;
import com.netease.pineapple.player.NEVideoView2;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.SecondPageCommentView;
import com.netease.pineapple.vcr.view.SendCommentView;
import com.netease.pineapple.view.CoordinatorSwipeRefreshListView;
import com.netease.pineapple.view.LoadTipsView;

public class ActivityVideo2Binding extends ViewDataBinding {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  /**
   * Public here, unlike the private root fields of the other bindings, so callers can reach the
   * root layout directly.
   */
  public final RelativeLayout rootLayout;
  public final AppBarLayout appBarLayout;
  public final CollapsingToolbarLayout collapsingToolbarLayout;
  public final CoordinatorSwipeRefreshListView contentList;
  public final CoordinatorLayout coordinatorLayout;
  public final ImageView cover;
  public final TextView errorView;
  public final ListContentView listContentView;
  public final LoadTipsView loadTips;
  public final RecyclerView recyclerView;
  public final SecondPageCommentView secondPageCommentView;
  public final SendCommentView sendCommentView;
  public final ImageView videoPlayerBack;
  public final NEVideoView2 videoView;

  static {
    // No included layouts, so every view but the root is found through the id map.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coordinatorLayout, 1);
    sViewsWithIds.put(R.id.appBarLayout, 2);
    sViewsWithIds.put(R.id.collapsingToolbarLayout, 3);
    sViewsWithIds.put(R.id.cover, 4);
    sViewsWithIds.put(R.id.video_view, 5);
    sViewsWithIds.put(R.id.error_view, 6);
    sViewsWithIds.put(R.id.video_player_back, 7);
    sViewsWithIds.put(R.id.list_content_view, 8);
    sViewsWithIds.put(R.id.content_list, 9);
    sViewsWithIds.put(R.id.recyclerView, 10);
    sViewsWithIds.put(R.id.load_tips, 11);
    sViewsWithIds.put(R.id.send_comment_view, 12);
    sViewsWithIds.put(R.id.second_page_comment_view, 13);
  }

  public ActivityVideo2Binding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Each cast below must match the layout's view type at that slot, or construction throws
    // ClassCastException; for example, slot 5 must be an NEVideoView2.
    final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
    this.rootLayout = (RelativeLayout) bindings[0];
    // The root has no id-map entry; its tag is cleared once it has been mapped.
    this.rootLayout.setTag(null);
    this.appBarLayout = (AppBarLayout) bindings[2];
    this.collapsingToolbarLayout = (CollapsingToolbarLayout) bindings[3];
    this.contentList = (CoordinatorSwipeRefreshListView) bindings[9];
    this.coordinatorLayout = (CoordinatorLayout) bindings[1];
    this.cover = (ImageView) bindings[4];
    this.errorView = (TextView) bindings[6];
    this.listContentView = (ListContentView) bindings[8];
    this.loadTips = (LoadTipsView) bindings[11];
    this.recyclerView = (RecyclerView) bindings[10];
    this.secondPageCommentView = (SecondPageCommentView) bindings[13];
    this.sendCommentView = (SendCommentView) bindings[12];
    this.videoPlayerBack = (ImageView) bindings[7];
    this.videoView = (NEVideoView2) bindings[5];
    setRootTag(root);
    // Last step, so the flags become 0x1 and a rebind is requested only after every field is set.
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
   * Reads the flags under the same lock that invalidateAll() and executeBindings() use.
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
   * Zeroes the flags; with no expressions or children there is nothing else to run.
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
   * Returns false whatever the id.
   */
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
   * Rejects any view whose tag is not this layout's tag string, throwing RuntimeException with the
   * tag in the message.
   */
  public static ActivityVideo2Binding bind(
      View view, DataBindingComponent bindingComponent) {
    if (!"layout/activity_video_2_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityVideo2Binding(bindingComponent, view);
  }
}
