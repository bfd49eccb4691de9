/*
 * Binds a featured-topic row whose RelativeLayout root holds a cover, a name, a subscriber count
 * and a subscribe control made of a LinearLayout with its own icon. Five ids map to slots 1 to 5,
 * so mapBindings returns 6 entries, and the constructor casts each one to its field's type. The
 * layout declares no variables, so mDirtyFlags is the only state: it starts at -1, the
 * constructor's invalidateAll sets it to 1, and executeBindings sets it to 0. bind creates
 * instances only for roots tagged with this layout.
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

public class TopicDetailPageFeaturedTopicItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    public final LinearLayout subButton;
    public final ImageView subButtonIcon;
    public final TextView subCount;
    public final ImageView topicCover;
    public final TextView topicName;

    static {
        sViewsWithIds.put(R.id.topic_cover, 1);
        sViewsWithIds.put(R.id.topic_name, 2);
        sViewsWithIds.put(R.id.sub_count, 3);
        // R.id.sub_btn is the LinearLayout container exposed as subButton; R.id.sub_btn_iv is the
        // icon inside it, exposed as subButtonIcon.
        sViewsWithIds.put(R.id.sub_btn, 4);
        sViewsWithIds.put(R.id.sub_btn_iv, 5);
    }

    public TopicDetailPageFeaturedTopicItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 and the five mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root carries the layout tag that bind checked; clearing it frees setTag for callers.
        this.mboundView0.setTag(null);
        this.subButton = (LinearLayout) bindings[4];
        this.subButtonIcon = (ImageView) bindings[5];
        // Slots are read by number rather than in declaration order; slot 3 is R.id.sub_count.
        this.subCount = (TextView) bindings[3];
        this.topicCover = (ImageView) bindings[1];
        this.topicName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 marks the binding dirty again, so hasPendingBindings() is true until the
            // next executeBindings().
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock its writers use, so a pass that is running cannot be seen
     * halfway through.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // The reset shares the lock with invalidateAll() and hasPendingBindings(), keeping every
        // access to the long flag atomic.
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
     * Returning false means no observable field ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static TopicDetailPageFeaturedTopicItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws with the tag it found.
        if ("layout/topic_detail_page_featured_topic_item_0".equals(view.getTag())) {
            return new TopicDetailPageFeaturedTopicItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
