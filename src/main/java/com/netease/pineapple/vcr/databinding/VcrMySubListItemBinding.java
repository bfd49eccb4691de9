/*
 * Holds the views of one list row: a circular image, a description text and an extra-info text
 * inside a RelativeLayout root. mapBindings fills a four-slot array once, with the root at slot 0
 * and the three id-mapped views at the slots sViewsWithIds assigns. The constructor then stores
 * those slots in fields. No layout variables exist, so binding work amounts to raising and
 * clearing a dirty flag. Callers set the image and texts directly through the public fields.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for the vcr_my_sub_list_item layout: one subscribed topic with its avatar, name and
 * subscriber count.
 */
public class VcrMySubListItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits set at first, so a freshly built row counts as needing a bind until executeBindings
     * runs.
     */
    private long mDirtyFlags = -1L;
    public final CircleImageView videoCover;
    public final TextView videoDesc;
    public final TextView videoExtInfo;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.video_cover, 1);
        sViewsWithIds.put(R.id.video_desc, 2);
        sViewsWithIds.put(R.id.video_ext_info, 3);
    }

    public VcrMySubListItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Count 4 covers slot 0 for the root and ids mapped to 1, 2 and 3. Every value in
        // sViewsWithIds must stay below it.
        Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        // The marker tag is dropped from the root, so handing this view to bind again throws.
        rootLayout.setTag(null);
        videoCover = (CircleImageView) bindings[1];
        videoDesc = (TextView) bindings[2];
        videoExtInfo = (TextView) bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever invalidateAll has run and executeBindings has not yet cleared the
            // flag.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No variables are bound; only the flags are cleared.
        synchronized (this) {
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

    public static VcrMySubListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A recycled view that is already bound, or a view from another layout, lacks this marker
        // and is refused with a RuntimeException.
        if (!"layout/vcr_my_sub_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VcrMySubListItemBinding(bindingComponent, view);
    }
}
