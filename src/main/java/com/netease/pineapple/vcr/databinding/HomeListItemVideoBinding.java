/*
 * Binds a home video list item. A FrameLayout root holds a video container with the player view, a
 * cover, a play icon and a length label. Below that are an embedded title-cover-mask layout, a
 * topic icon and name, a subscribe label and comment, favor, share and more controls. The static
 * block registers the include so that mapBindings builds a HomeListItemTitleCoverMaskBinding in
 * slot 2. The constructor adopts that binding with setContainedBinding. Invalidation, the pending
 * check and each pass then cover that child as well as this binding's own flag. The static bind
 * method admits only a root tagged for this layout.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.player.NEVideoView2;
import com.netease.pineapple.vcr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeListItemVideoBinding extends ViewDataBinding {

    /**
     * Sized 15 to match the bindings array handed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(15);
    /**
     * Filled in the static block after the include is registered. It holds slots 3 to 14.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public final ImageView cover;
    public final CircleImageView icon;
    public final HomeListItemTitleCoverMaskBinding titleCoverMask;
    public final LinearLayout itemView;
    private final FrameLayout rootLayout;
    public final ImageView playIcon;
    public final TextView topic;
    public final TextView topicSubscribeTv;
    public final FrameLayout videoContainer;
    public final TextView videoLength;
    public final TextView videoPlayerComment;
    public final ImageView videoPlayerFavor;
    public final ImageView videoPlayerMore;
    public final ImageView videoPlayerShare;
    public final NEVideoView2 videoView;

    static {
        // The include sits inside slot 1 (the video container), and its child binding is stored in
        // slot 2.
        sIncludes.setIncludes(1, new String[]{"home_list_item_title_cover_mask"}, new int[]{2}, new int[]{R.layout.home_list_item_title_cover_mask});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_view, 3);
        sViewsWithIds.put(R.id.cover, 4);
        sViewsWithIds.put(R.id.video_view, 5);
        sViewsWithIds.put(R.id.play_icon, 6);
        sViewsWithIds.put(R.id.video_length, 7);
        sViewsWithIds.put(R.id.topic, 8);
        sViewsWithIds.put(R.id.topic_subscribe_tv, 9);
        sViewsWithIds.put(R.id.video_player_comment, 10);
        sViewsWithIds.put(R.id.video_player_favor, 11);
        sViewsWithIds.put(R.id.video_player_share, 12);
        sViewsWithIds.put(R.id.video_player_more, 13);
        sViewsWithIds.put(R.id.icon, 14);
    }

    public HomeListItemVideoBinding(DataBindingComponent bindingComponent, View view) {
        // Reserves one local field slot in the base class. onFieldChange still declines every
        // change reported for it.
        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds);
        cover = (ImageView) bindings[4];
        icon = (CircleImageView) bindings[14];
        titleCoverMask = (HomeListItemTitleCoverMaskBinding) bindings[2];
        // Routes the child's rebind requests to this binding, so the child is refreshed inside
        // this binding's pass.
        setContainedBinding(titleCoverMask);
        itemView = (LinearLayout) bindings[3];
        rootLayout = (FrameLayout) bindings[0];
        // Frees the root's tag for setRootTag.
        rootLayout.setTag(null);
        playIcon = (ImageView) bindings[6];
        topic = (TextView) bindings[8];
        topicSubscribeTv = (TextView) bindings[9];
        // Slot 1 has no entry in sViewsWithIds. mapBindings therefore finds the container through
        // its tag, which the next line clears.
        videoContainer = (FrameLayout) bindings[1];
        videoContainer.setTag(null);
        videoLength = (TextView) bindings[7];
        videoPlayerComment = (TextView) bindings[10];
        videoPlayerFavor = (ImageView) bindings[11];
        videoPlayerMore = (ImageView) bindings[13];
        videoPlayerShare = (ImageView) bindings[12];
        videoView = (NEVideoView2) bindings[5];
        setRootTag(view);
        // Runs after the child is attached, because it also invalidates the child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only this binding's own flag. The child has separate flags and is invalidated
            // on the next line.
            mDirtyFlags = 2L;
        }
        titleCoverMask.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // The item is pending while either it or the overlay child still has work.
        if (titleCoverMask.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Executes the child's pending bindings synchronously within this pass.
        executeBindingsOn(titleCoverMask);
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

    public static HomeListItemVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // Any tag other than this exact string, null included, leads to the exception below.
        if ("layout/home_list_item_video_0".equals(tag)) {
            return new HomeListItemVideoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
