/*
 * Binds the topic detail screen's inflated views to final fields and forwards binding work to the
 * included list content layout. The static include table places that layout's binding in slot 1
 * under the root at slot 0, and the id map fills slots 2 to 10 of the 11-slot array returned by
 * mapBindings. The constructor ends with invalidateAll(), which marks both this binding and the
 * child dirty. executeBindings() later clears the flags and runs the child.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.LoadTipsView;

public class ActivityTopicDetailBinding extends ViewDataBinding {

  private static final IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  /**
   * -1 sets every bit. Nonzero means pending, and executeBindings() is what zeroes it.
   */
  private long mDirtyFlags = -1L;
  public final ImageView addIcon;
  public final ImageView backIcon;
  public final ListContentViewLayoutBinding listContentView;
  public final LoadTipsView loadView;
  public final RelativeLayout narBar;
  private final RelativeLayout rootLayout;
  public final View narBarBg;
  public final ImageView shareIcon;
  public final LinearLayout subLl;
  public final TextView subText;
  public final TextView titleText;

  static {
    sIncludes = new IncludedLayouts(11);
    sIncludes.setIncludes(
        0,
        new String[] {"list_content_view_layout"},
        new int[] {1},
        new int[] {R.layout.list_content_view_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nar_bar, 2);
    sViewsWithIds.put(R.id.nar_bar_bg, 3);
    sViewsWithIds.put(R.id.back_icon, 4);
    sViewsWithIds.put(R.id.title_text, 5);
    sViewsWithIds.put(R.id.share_icon, 6);
    sViewsWithIds.put(R.id.sub_ll, 7);
    sViewsWithIds.put(R.id.add_icon, 8);
    sViewsWithIds.put(R.id.sub_text, 9);
    sViewsWithIds.put(R.id.load_view, 10);
  }

  public ActivityTopicDetailBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    // Slot numbers come from the static block: the include at 1, the back icon at 4, the load view
    // at 10; slot 0 is the root.
    final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.addIcon = (ImageView) bindings[8];
    this.backIcon = (ImageView) bindings[4];
    this.listContentView = (ListContentViewLayoutBinding) bindings[1];
    setContainedBinding(listContentView);
    this.loadView = (LoadTipsView) bindings[10];
    this.rootLayout = (RelativeLayout) bindings[0];
    // The root is the only slot outside both tables, and its tag is cleared after mapping.
    this.rootLayout.setTag(null);
    this.narBar = (RelativeLayout) bindings[2];
    this.narBarBg = (View) bindings[3];
    this.shareIcon = (ImageView) bindings[6];
    this.subLl = (LinearLayout) bindings[7];
    this.subText = (TextView) bindings[9];
    this.titleText = (TextView) bindings[5];
    setRootTag(root);
    // Runs after every field is set because it calls listContentView.invalidateAll().
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 replaces the -1 set at construction, and the included binding is reset too before
      // requestRebind().
      mDirtyFlags = 0x2L;
    }
    listContentView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports pending work if this binding's flags are set or the included binding says so.
    // The lock is released before the child is asked.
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

  /**
   * Clears the flags under the lock and then executes the included binding; there is nothing of
   * this layout's own to apply.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    executeBindingsOn(listContentView);
  }

  /**
   * Returns false for every id, so no variable can be set.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  /**
   * Always false: no observable fields are tracked.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Throws RuntimeException unless the view carries this layout's tag string, so a view from
   * another layout is rejected.
   */
  public static ActivityTopicDetailBinding bind(
      View view, DataBindingComponent bindingComponent) {
    if (!"layout/activity_topic_detail_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityTopicDetailBinding(bindingComponent, view);
  }
}
