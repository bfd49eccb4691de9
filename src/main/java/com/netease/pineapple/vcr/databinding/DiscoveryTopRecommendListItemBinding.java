/*
 * Holds typed references to a top-recommend list item's views: a cover image, a title, a banner
 * description and a subscribe button made of a container, an image and a text. The constructor
 * assigns each field from the slot that mapBindings fills for it. It then tags the root with this
 * binding and requests a first pass. With no layout variables, that pass and the other overrides
 * only manage mDirtyFlags. The static bind method accepts only a root carrying this layout's tag.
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

public class DiscoveryTopRecommendListItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives slots 1 to 6 to the mapped ids. The root always occupies slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All 64 bits are set until the constructor's invalidateAll replaces them with 1L.
     */
    private long mDirtyFlags = -1L;
    public final TextView bannerDesc;
    public final ImageView cover;
    public final RelativeLayout rootLayout;
    public final LinearLayout subBtn;
    public final ImageView subBtnImg;
    public final TextView subBtnText;
    public final TextView title;

    static {
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.banner_desc, 3);
        sViewsWithIds.put(R.id.sub_btn, 4);
        sViewsWithIds.put(R.id.sub_btn_img, 5);
        sViewsWithIds.put(R.id.sub_btn_text, 6);
    }

    public DiscoveryTopRecommendListItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Seven slots: the root plus six ids. A missing view leaves its field null.
        Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        bannerDesc = (TextView) bindings[3];
        cover = (ImageView) bindings[1];
        rootLayout = (RelativeLayout) bindings[0];
        // Frees the root's tag so setRootTag can store this binding there.
        rootLayout.setTag(null);
        subBtn = (LinearLayout) bindings[4];
        subBtnImg = (ImageView) bindings[5];
        subBtnText = (TextView) bindings[6];
        title = (TextView) bindings[2];
        setRootTag(view);
        // Called last so the scheduled pass never sees unassigned fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against a concurrent read-and-clear in executeBindings.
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
        // Resets the flags to 0L, which makes hasPendingBindings return false. No view is written.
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

    public static DiscoveryTopRecommendListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, ends in the RuntimeException below, whose message quotes
        // the tag it found.
        Object tag = view.getTag();
        if ("layout/discovery_top_recommend_list_item_0".equals(tag)) {
            return new DiscoveryTopRecommendListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
