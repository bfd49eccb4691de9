/*
 * Gives typed access to a section header made of a title text, a "more" text and a LinearLayout
 * that callers fill with item views. mapBindings walks the inflated tree once into a four-slot
 * array: slot 0 is the root LinearLayout, and slots 1 to 3 are the views whose ids sViewsWithIds
 * maps to those numbers. Nothing is data-bound, so after construction the only state is a dirty
 * flag. invalidateAll sets that flag and executeBindings clears it.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

/**
 * Binding for the vcr_dis_topic_classify layout: title, "more" link and the row the classify items
 * go into.
 */
public class VcrDisTopicClassifyBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 sets every bit so the new binding reports pending work until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public final TextView more;
    public final TextView title;
    public final LinearLayout topicClassifyContainer;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.more, 2);
        sViewsWithIds.put(R.id.topic_classify_container, 3);
    }

    public VcrDisTopicClassifyBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Four slots: the root at 0 plus the three id-mapped views at 1, 2 and 3. Adding a view to
        // sViewsWithIds means raising this count too.
        Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        // Removing the root's marker tag means bind will reject this view if it is passed in a
        // second time.
        rootLayout.setTag(null);
        title = (TextView) bindings[1];
        more = (TextView) bindings[2];
        // The casts must match the layout's view types; a mismatch fails here with
        // ClassCastException instead of later at use.
        topicClassifyContainer = (LinearLayout) bindings[3];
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
            // Read under the same lock that invalidateAll and executeBindings take, so the answer
            // reflects the latest flag write from any thread.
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
            // Resetting to 0 is all the binding work there is; hasPendingBindings then returns
            // false until the next invalidateAll.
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

    public static VcrDisTopicClassifyBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must still hold this layout's marker string. Any other tag, null included,
        // raises a RuntimeException showing that tag.
        if (!"layout/vcr_dis_topic_classify_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VcrDisTopicClassifyBinding(bindingComponent, view);
    }
}
