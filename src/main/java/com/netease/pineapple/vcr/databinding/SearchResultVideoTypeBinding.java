/*
 * Binds a video row with a LinearLayout root holding a cover image and three text views (duration,
 * description, extra info), each looked up once by id. The static map gives them slots 1 to 4; the
 * constructor assigns fields in alphabetical order, so it reads those slots out of sequence. With
 * no variables, the only state is mDirtyFlags: -1 at first, 1 after the constructor's
 * invalidateAll, and 0 after executeBindings. bind guards construction with a check on the root's
 * layout tag.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class SearchResultVideoTypeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final ImageView videoCover;
    public final TextView videoDesc;
    public final TextView videoDuration;
    public final TextView videoExtInfo;

    static {
        sViewsWithIds.put(R.id.video_cover, 1);
        // Duration takes slot 2 and description slot 3, so the field reads below cross over.
        sViewsWithIds.put(R.id.video_duration, 2);
        sViewsWithIds.put(R.id.video_desc, 3);
        sViewsWithIds.put(R.id.video_ext_info, 4);
    }

    public SearchResultVideoTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root and four mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Frees the root's tag by removing the framework's layout marker.
        this.mboundView0.setTag(null);
        this.videoCover = (ImageView) bindings[1];
        // videoDesc reads slot 3 and videoDuration slot 2, matching R.id.video_desc and
        // R.id.video_duration in the map.
        this.videoDesc = (TextView) bindings[3];
        this.videoDuration = (TextView) bindings[2];
        this.videoExtInfo = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag to 1 and asks for a rebind, which clears it again.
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
     * Only the flag reset happens here, because the layout has no bound expressions.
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
     * Returning false means nothing is observed, so no change causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static SearchResultVideoTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a root tagged with anything else, or with no tag at all.
        if ("layout/search_result_video_type_0".equals(view.getTag())) {
            return new SearchResultVideoTypeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
