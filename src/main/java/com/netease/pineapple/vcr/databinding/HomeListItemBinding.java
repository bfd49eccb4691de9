/*
 * Gives typed access to a home list item's views: a cover with a mask and counters, a title, and a
 * topic header with icon, name, video count, arrow and subscribe button. The constructor assigns
 * each of the 14 slots that mapBindings fills by way of sViewsWithIds. It then stores this binding
 * on the root and schedules a first pass. The layout has no variables, so the passes and
 * dirty-flag checks only move mDirtyFlags between set and 0L. The static bind method validates the
 * root's tag before constructing.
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

public class HomeListItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Thirteen ids fill slots 1 to 13. The root stays at slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits start set, so the item reads as pending before the constructor narrows the flags to
     * 1L.
     */
    private long mDirtyFlags = -1L;
    public final ImageView cover;
    public final View mask;
    private final LinearLayout rootLayout;
    public final TextView name;
    public final ImageView playlistIcon;
    public final ImageView rightArrow;
    public final LinearLayout subBtnContainer;
    public final ImageView subBtnPlus;
    public final TextView subBtnText;
    public final RelativeLayout topicHeadRl;
    public final TextView videoCount;
    public final TextView videoLength;
    public final TextView watchCount;
    public final TextView title;

    static {
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.mask, 2);
        sViewsWithIds.put(R.id.watch_count, 3);
        sViewsWithIds.put(R.id.video_length, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.topic_head_rl, 6);
        sViewsWithIds.put(R.id.playlist_icon, 7);
        sViewsWithIds.put(R.id.name, 8);
        // The id vidoe_count is spelled this way here and feeds the videoCount field.
        sViewsWithIds.put(R.id.vidoe_count, 9);
        sViewsWithIds.put(R.id.right_arrow, 10);
        sViewsWithIds.put(R.id.sub_btn_container, 11);
        sViewsWithIds.put(R.id.sub_btn_plus, 12);
        sViewsWithIds.put(R.id.sub_btn_text, 13);
    }

    public HomeListItemBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Fourteen slots. A view missing from the layout leaves its field null, and a wrong view
        // type makes its cast throw ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds);
        cover = (ImageView) bindings[1];
        // Typed as plain View, so any view with this id fits.
        mask = (View) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag so setRootTag can hold this binding there.
        rootLayout.setTag(null);
        name = (TextView) bindings[8];
        playlistIcon = (ImageView) bindings[7];
        rightArrow = (ImageView) bindings[10];
        subBtnContainer = (LinearLayout) bindings[11];
        subBtnPlus = (ImageView) bindings[12];
        subBtnText = (TextView) bindings[13];
        title = (TextView) bindings[5];
        topicHeadRl = (RelativeLayout) bindings[6];
        videoLength = (TextView) bindings[4];
        videoCount = (TextView) bindings[9];
        watchCount = (TextView) bindings[3];
        setRootTag(view);
        // Comes after all 14 assignments, since requestRebind schedules executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every access to mDirtyFlags is taken under this lock.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until the first pass clears the flags.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and zeroes the flags. There is nothing to bind because the layout declares no
        // variables.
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

    public static HomeListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag leads to the RuntimeException below, which reports the tag that
        // was found.
        Object tag = view.getTag();
        if ("layout/home_list_item_0".equals(tag)) {
            return new HomeListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
