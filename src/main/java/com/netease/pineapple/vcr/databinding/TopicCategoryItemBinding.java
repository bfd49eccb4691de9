/*
 * Binds a category tile whose FrameLayout root holds a SquareImageView cover and a title TextView,
 * found by id. The static map puts the cover in slot 1 and the title in slot 2, and the
 * constructor reads those slots into the fields. The layout has no variables, so the dirty flag is
 * the only state that changes: 1 after construction and 0 after each executeBindings. bind
 * requires the root's tag to match the string it tests, spelled exactly as written there.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.SquareImageView;

public class TopicCategoryItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final FrameLayout mboundView0;
    public final TextView title;
    public final SquareImageView videoCover;

    static {
        sViewsWithIds.put(R.id.video_cover, 1);
        // Mapped ids must use consecutive slots starting at 1, since slot 0 belongs to the root.
        sViewsWithIds.put(R.id.title, 2);
    }

    public TopicCategoryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root, the cover and the title.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the framework's tag from the root so callers can set their own.
        this.mboundView0.setTag(null);
        this.title = (TextView) bindings[2];
        this.videoCover = (SquareImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Raises the flag to 1 and requests a rebind pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only the flag reset occurs; no expressions are evaluated.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * Returning false means no field change ever causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static TopicCategoryItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The comparison is exact, so a root tagged with any other string, or untagged, throws.
        if ("layout/topic_categroy_item_0".equals(view.getTag())) {
            return new TopicCategoryItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
