/*
 * Holds typed references to a load-more list item: a container with an icon and a text, plus a
 * spacer view. The constructor takes each view from the array that mapBindings fills using
 * sViewsWithIds. It then puts this binding on the root and requests a first pass. With no layout
 * variables, that pass only clears mDirtyFlags. The static bind method checks the tag first.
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

public class HomeListItemLoadMoreBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 4. The root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    public final RelativeLayout container;
    public final ImageView icon;
    private final LinearLayout rootLayout;
    public final View spaceView;
    public final TextView text;

    static {
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.text, 3);
        sViewsWithIds.put(R.id.space_view, 4);
    }

    public HomeListItemLoadMoreBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Five slots. An absent id leaves its field null.
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        container = (RelativeLayout) bindings[1];
        icon = (ImageView) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        // Frees the tag so setRootTag can record this binding on the root.
        rootLayout.setTag(null);
        spaceView = (View) bindings[4];
        text = (TextView) bindings[3];
        setRootTag(view);
        // Scheduling happens last, after every field exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock prevents a race with the read-and-clear in executeBindings.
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
        // Resets the flags to 0L and leaves the views untouched, as there is nothing to bind.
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

    public static HomeListItemLoadMoreBinding bind(View view, DataBindingComponent bindingComponent) {
        // Compared from the literal side, so a null tag gives the exception below, not a
        // NullPointerException.
        Object tag = view.getTag();
        if ("layout/home_list_item_load_more_0".equals(tag)) {
            return new HomeListItemLoadMoreBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
