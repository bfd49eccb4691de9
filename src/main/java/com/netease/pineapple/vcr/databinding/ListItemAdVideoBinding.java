/*
 * Binds the video ad list item. Besides the root, the aspect ratio frame and the included title
 * cover mask, it exposes the cover, an NEVideoView2 inside a video container, a play icon, and the
 * bottom row with source and download texts. The included mask gets its own binding, and
 * invalidation, pending checks and executeBindings all pass through to it. bind() accepts only a
 * view tagged for this layout.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.player.NEVideoView2;
import com.netease.pineapple.view.AspectRatioFrameLayout;

public class ListItemAdVideoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    public final TextView adSource;

    public final RelativeLayout btmContainer;

    public final ImageView cover;

    public final TextView downLoad;

    public final ImageView playIcon;

    /**
     * Unlike the other views, this frame is private, so callers cannot reach it through the
     * binding.
     */
    private final AspectRatioFrameLayout aspectRatioLayout;

    public final LinearLayout rootLayout;

    public final HomeListItemTitleCoverMaskBinding titleCoverMask;

    public final FrameLayout videoContainer;

    public final NEVideoView2 videoView;

    static {
        // Ten slots: the root at 0, the aspect ratio frame at 1 holding the include whose binding
        // lands at 2, and the seven views with IDs at 3 to 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1,
                new String[]{"home_list_item_title_cover_mask"},
                new int[]{2},
                new int[]{com.netease.pineapple.vcr.R.layout.home_list_item_title_cover_mask});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.netease.pineapple.vcr.R.id.cover, 3);
        sViewsWithIds.put(com.netease.pineapple.vcr.R.id.video_view, 4);
        sViewsWithIds.put(com.netease.pineapple.vcr.R.id.video_container, 5);
        sViewsWithIds.put(com.netease.pineapple.vcr.R.id.play_icon, 6);
        sViewsWithIds.put(com.netease.pineapple.vcr.R.id.btm_container, 7);
        sViewsWithIds.put(com.netease.pineapple.vcr.R.id.ad_source, 8);
        sViewsWithIds.put(com.netease.pineapple.vcr.R.id.down_load, 9);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ListItemAdVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.adSource = (TextView) bindings[8];
        this.btmContainer = (RelativeLayout) bindings[7];
        this.cover = (ImageView) bindings[3];
        this.downLoad = (TextView) bindings[9];
        this.titleCoverMask = (HomeListItemTitleCoverMaskBinding) bindings[2];
        // Makes the mask binding forward its rebind requests to this binding.
        setContainedBinding(this.titleCoverMask);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.aspectRatioLayout = (AspectRatioFrameLayout) bindings[1];
        // The layout tags on the root and the frame are cleared after mapping; with the root's tag
        // gone, bind() on the same view throws.
        this.aspectRatioLayout.setTag(null);
        this.playIcon = (ImageView) bindings[6];
        this.videoContainer = (FrameLayout) bindings[5];
        this.videoView = (NEVideoView2) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 rather than 0x1, one bit above the single local field declared in the super
            // call; any nonzero value counts as pending.
            mDirtyFlags = 0x2L;
        }
        // Cascades to the mask, so both rebind on the next pass.
        titleCoverMask.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending mask on its own makes this binding report pending.
        if (titleCoverMask.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The mask's bindings run inside this pass, after this binding's flags are cleared.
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

    public static ListItemAdVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view not inflated from list_item_ad_video throws here, instead of being cast into
        // the wrong field types.
        if (!"layout/list_item_ad_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemAdVideoBinding(bindingComponent, view);
    }

}
