/*
 * Gives code typed references to the discovery list container's views: a recommend title, a topic
 * header with icon, name and subscribe button, a plugin header, a group title, a "more" label and
 * a video RecyclerView. The constructor fills every field once from the array that mapBindings
 * builds using sViewsWithIds. It then stores this binding on the root view and marks the binding
 * dirty. The layout declares no variables, so the dirty-flag methods only set and clear
 * mDirtyFlags, and executeBindings writes nothing to the views. The static bind method checks the
 * root's tag before it constructs.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.SubscribeButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class DiscoveryNomalListContainerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, which needs no
     * entry, so the mapped slots run from 1 to 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set (-1L), so the binding counts as pending from the start. The
     * invalidateAll call in the constructor then narrows the flags to 1L.
     */
    private long mDirtyFlags = -1L;
    public final TextView allRecommendTitle;
    public final TextView groupTitle;
    public final TextView more;
    public final TextView name;
    public final SubscribeButton newSubBtn;
    public final CircleImageView playlistIcon;
    public final RelativeLayout pluginHeaderContainer;
    public final RelativeLayout topicHeader;
    public final RecyclerView topicVideoList;
    public final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.all_recommend_title, 1);
        sViewsWithIds.put(R.id.topic_header, 2);
        sViewsWithIds.put(R.id.playlist_icon, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.new_sub_btn, 5);
        sViewsWithIds.put(R.id.plugin_header_container, 6);
        sViewsWithIds.put(R.id.group_title, 7);
        sViewsWithIds.put(R.id.more, 8);
        sViewsWithIds.put(R.id.topic_video_list, 9);
    }

    public DiscoveryNomalListContainerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // The size 10 covers the root in slot 0 plus the nine mapped ids. An id the layout lacks
        // leaves its slot null. A view of another type makes the matching cast below throw
        // ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds);
        allRecommendTitle = (TextView) bindings[1];
        groupTitle = (TextView) bindings[7];
        more = (TextView) bindings[8];
        name = (TextView) bindings[4];
        newSubBtn = (SubscribeButton) bindings[5];
        playlistIcon = (CircleImageView) bindings[3];
        pluginHeaderContainer = (RelativeLayout) bindings[6];
        topicHeader = (RelativeLayout) bindings[2];
        topicVideoList = (RecyclerView) bindings[9];
        rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings read from the root, which frees the tag for setRootTag
        // to store this binding on the view.
        rootLayout.setTag(null);
        setRootTag(view);
        // Must run after every field is assigned, because requestRebind schedules executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags takes the instance lock. A flag set here therefore
        // can't be lost between the read and the clear in executeBindings.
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
        // Only takes and clears the flags under the lock. There is no variable to push into any
        // view.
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

    public static DiscoveryNomalListContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The comparison starts from the literal, so a null tag reaches the exception instead of
        // throwing NullPointerException.
        Object tag = view.getTag();
        if ("layout/discovery_nomal_list_container_0".equals(tag)) {
            return new DiscoveryNomalListContainerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
