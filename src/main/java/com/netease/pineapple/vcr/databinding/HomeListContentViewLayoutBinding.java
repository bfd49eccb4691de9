/*
 * Holds typed references to a list content layout whose root is a ListContentView. Inside it are
 * an expandable tips area with a refresh message, a swipe-refresh list and a load-tips view. The
 * constructor reads each view from the array that mapBindings returns, tags the root with this
 * binding and requests a first pass. Because the layout has no variables, every pass only clears
 * mDirtyFlags. The static bind method guards construction with a tag check.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.netease.pineapple.common.list.view.ListContentView;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.ExpandableLayout;
import com.netease.pineapple.view.LoadTipsView;

public class HomeListContentViewLayoutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives slots 1 to 4 to the mapped ids. The ListContentView root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    public final SwipeRefreshListView contentList;
    public final ListContentView listContentView;
    public final LoadTipsView loadTips;
    public final TextView refreshTips;
    public final ExpandableLayout tipsExpandableLayout;

    static {
        sViewsWithIds.put(R.id.tips_expandableLayout, 1);
        sViewsWithIds.put(R.id.refresh_tips, 2);
        sViewsWithIds.put(R.id.content_list, 3);
        sViewsWithIds.put(R.id.load_tips, 4);
    }

    public HomeListContentViewLayoutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Five slots in all. An id absent from the layout leaves its field null.
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        contentList = (SwipeRefreshListView) bindings[3];
        listContentView = (ListContentView) bindings[0];
        // Here the root is the ListContentView itself, so its tag is what gets cleared before
        // setRootTag stores this binding on the view passed in.
        listContentView.setTag(null);
        loadTips = (LoadTipsView) bindings[4];
        refreshTips = (TextView) bindings[2];
        tipsExpandableLayout = (ExpandableLayout) bindings[1];
        setRootTag(view);
        // Placed after every assignment because it schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked so a pass running at the same time can't drop this flag.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swaps the flags for 0L under the lock. With no variables, no view needs an update.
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

    public static HomeListContentViewLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the exact tag of this layout is accepted. Anything else, null included, throws
        // below.
        Object tag = view.getTag();
        if ("layout/home_list_content_view_layout_0".equals(tag)) {
            return new HomeListContentViewLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
