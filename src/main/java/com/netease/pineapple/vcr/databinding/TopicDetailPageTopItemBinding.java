/*
 * Binds the header of a topic page: a RelativeLayout root holding a cover image, an inner
 * RelativeLayout with an icon, name, subscriber count and subscribe button, a description and a
 * divider. The static map assigns eight ids to slots 1 to 8, so mapBindings returns 9 entries, and
 * the constructor casts each slot to its field's type. The layout has no variables, so the only
 * state after construction is the dirty flag: invalidateAll sets it to 1 and executeBindings
 * returns it to 0. bind accepts only a root tagged for this layout.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.SubscribeButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopicDetailPageTopItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View divider;
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    public final SubscribeButton subButton;
    public final ImageView topicCover;
    public final TextView topicDesc;
    public final CircleImageView topicIcon;
    public final RelativeLayout topicLayout;
    public final TextView topicName;
    public final TextView topicSubscribeNum;

    static {
        sViewsWithIds.put(R.id.topic_cover, 1);
        // R.id.topic_rl feeds topicLayout, and R.id.view near the end feeds divider.
        sViewsWithIds.put(R.id.topic_rl, 2);
        sViewsWithIds.put(R.id.topic_icon, 3);
        sViewsWithIds.put(R.id.topic_name, 4);
        sViewsWithIds.put(R.id.topic_subscribe_num, 5);
        sViewsWithIds.put(R.id.sub_btn, 6);
        sViewsWithIds.put(R.id.topic_desc, 7);
        sViewsWithIds.put(R.id.view, 8);
    }

    public TopicDetailPageTopItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 and eight mapped ids; the size must stay one above the highest
        // slot.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the layout tag from the root so callers can use it.
        this.mboundView0.setTag(null);
        // Fields are filled in a different order from the slots, so each index must match its id
        // in the static map: sub_btn is slot 6 and topic_desc is slot 7.
        this.subButton = (SubscribeButton) bindings[6];
        this.topicCover = (ImageView) bindings[1];
        this.topicDesc = (TextView) bindings[7];
        this.topicIcon = (CircleImageView) bindings[3];
        this.topicName = (TextView) bindings[4];
        this.topicLayout = (RelativeLayout) bindings[2];
        this.topicSubscribeNum = (TextView) bindings[5];
        // divider is typed as a plain View, so any view class with R.id.view satisfies the cast.
        this.divider = (View) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag to 1 and requests a rebind pass.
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
     * The pass only resets the flag, because nothing is bound from variables.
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

    public static TopicDetailPageTopItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException that shows the tag.
        if ("layout/topic_detail_page_top_item_0".equals(view.getTag())) {
            return new TopicDetailPageTopItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
