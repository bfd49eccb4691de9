/*
 * Binds a topic row whose RelativeLayout root holds a circular cover, a name, a description and a
 * subscribe button, each found once by id. The static map gives them slots 1 to 4 in that order,
 * and the constructor casts each slot to its field's type. The layout has no variables, so the
 * only state is the dirty flag: it starts at -1, the constructor's invalidateAll sets it to 1, and
 * executeBindings returns it to 0. bind creates instances only for roots tagged with this layout.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.SubscribeButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchResultTopicTypeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    public final TextView topicDesc;
    public final SubscribeButton subButton;
    public final CircleImageView topicCover;
    public final TextView topicName;

    static {
        sViewsWithIds.put(R.id.topic_cover, 1);
        sViewsWithIds.put(R.id.topic_name, 2);
        // R.id.desc feeds the topicDesc field, and R.id.sub_btn below feeds subButton.
        sViewsWithIds.put(R.id.desc, 3);
        sViewsWithIds.put(R.id.sub_btn, 4);
    }

    public SearchResultTopicTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus ids 1 to 4; the size must stay one above the highest
        // mapped slot.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Fields are read by slot, not in declaration order; slot 3 is the view with id R.id.desc.
        this.topicDesc = (TextView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag from the root so callers can store their own tag.
        this.mboundView0.setTag(null);
        this.subButton = (SubscribeButton) bindings[4];
        this.topicCover = (CircleImageView) bindings[1];
        this.topicName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag to 1 and schedules executeBindings, which here only clears it.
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
     * Reads and resets the flag under the same lock as the other two methods; there are no values
     * to push to the views.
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
     * Returning false means no observable field is ever watched.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static SearchResultTopicTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException naming the tag found.
        if ("layout/search_result_topic_type_0".equals(view.getTag())) {
            return new SearchResultTopicTypeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
