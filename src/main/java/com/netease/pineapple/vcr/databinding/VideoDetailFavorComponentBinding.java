/*
 * Finds the views of a video detail block once and keeps them as fields: a title, favor and share
 * buttons, a share view, and a row holding an avatar, a name and a subscribe button. bind() checks
 * the root's tag, and the constructor fills the fields from one tree walk and then marks the
 * object dirty. The binding methods share only mDirtyFlags under the object's lock. The layout has
 * no variables or observed fields, so a pass just clears that flag.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.view.SubscribeButton;
import com.netease.pineapple.vcr.view.VideoDetailShareView;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoDetailFavorComponentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids map to slots 1 to 9 with slot 0 kept for the root. For example,
        // R.id.necode_subscribe_bt goes to slot 9, which becomes subscribeButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.video_player_content_chanal_favor, 2);
        sViewsWithIds.put(R.id.video_player_content_chanal_share, 3);
        sViewsWithIds.put(R.id.video_detail_share_view, 4);
        sViewsWithIds.put(R.id.necode_layout, 5);
        sViewsWithIds.put(R.id.necode_info_layout, 6);
        sViewsWithIds.put(R.id.necode_avatar_iv, 7);
        sViewsWithIds.put(R.id.necode_name_tv, 8);
        sViewsWithIds.put(R.id.necode_subscribe_bt, 9);
    }

    private final LinearLayout rootLayout;
    public final CircleImageView avatarImage;
    public final LinearLayout infoLayout;
    public final LinearLayout necodeLayout;
    public final TextView nameText;
    public final SubscribeButton subscribeButton;
    public final TextView titleText;
    public final VideoDetailShareView videoDetailShareView;
    public final ImageView favorButton;
    public final ImageView shareButton;

    public VideoDetailFavorComponentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root plus the nine mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag, which bind() matched against the layout string.
        this.rootLayout.setTag(null);
        this.avatarImage = (CircleImageView) bindings[7];
        this.infoLayout = (LinearLayout) bindings[6];
        this.necodeLayout = (LinearLayout) bindings[5];
        this.nameText = (TextView) bindings[8];
        this.subscribeButton = (SubscribeButton) bindings[9];
        this.titleText = (TextView) bindings[1];
        this.videoDetailShareView = (VideoDetailShareView) bindings[4];
        // Slots 2 and 3, from the two ids starting with video_player_content_chanal_, become
        // favorButton and shareButton.
        this.favorButton = (ImageView) bindings[2];
        this.shareButton = (ImageView) bindings[3];
        setRootTag(root);
        // Marks the object dirty once every field is set.
        invalidateAll();
    }

    /**
     * Initializers run before the constructor body, so invalidateAll replaces this -1 with 0x1.
     */
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock keeps a concurrent invalidateAll for the next
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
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

    /**
     * Any other tag, or a null one, throws a RuntimeException that shows the tag.
     */
    public static VideoDetailFavorComponentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_video_detail_favor_component_0".equals(view.getTag())) {
            return new VideoDetailFavorComponentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
