/*
 * Holds direct references to the views of the layout that bind() accepts, found in one walk of the
 * view tree. bind() checks the root's tag, and the constructor fills each field from the slot that
 * sViewsWithIds gives its id, then marks the object dirty. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the object's lock: the first sets it, the second tests
 * it, and the third takes and clears it. The layout has no variables and no observed fields, so a
 * binding pass does nothing but reset the flags.
 */
package com.netease.pineapple.vcr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class PersonalSettingBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * the ids start at slot 1; for example R.id.avatar goes to slot 3, which the constructor reads
     * back as avatarLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.title_bar_back, 2);
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.avatar_img, 4);
        sViewsWithIds.put(R.id.imageView2, 5);
        sViewsWithIds.put(R.id.nick_name, 6);
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.nick_name_text, 8);
        sViewsWithIds.put(R.id.imageView3, 9);
    }

    public final RelativeLayout avatarLayout;
    public final ImageView avatarImg;
    public final ImageView titleIcon;
    public final ImageView arrowIcon;
    private final LinearLayout rootLayout;
    public final RelativeLayout nickNameLayout;
    public final TextView nickNameText;
    public final TextView nickNameLabel;
    public final RelativeLayout titleBar;
    public final ImageView titleBarBack;

    public PersonalSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once and fills ten slots: the root in slot 0 and the nine ids above in
        // slots 1 to 9. The slot numbers below must match the map, or a cast fails.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.avatarLayout = (RelativeLayout) bindings[3];
        this.avatarImg = (ImageView) bindings[4];
        this.titleIcon = (ImageView) bindings[5];
        this.arrowIcon = (ImageView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag on the root view, which is the tag that bind() compared with the layout
        // string.
        this.rootLayout.setTag(null);
        this.nickNameLayout = (RelativeLayout) bindings[6];
        this.nickNameText = (TextView) bindings[8];
        this.nickNameLabel = (TextView) bindings[7];
        this.titleBar = (RelativeLayout) bindings[1];
        this.titleBarBack = (ImageView) bindings[2];
        // Attaches this binding to the root view, after every field has been set.
        setRootTag(root);
        // Marks the new object dirty, so the first binding pass runs for it.
        invalidateAll();
    }

    /**
     * Runs before the constructor body, so the constructor's invalidateAll overwrites this -1 with
     * 0x1.
     */
    private long mDirtyFlags = -1;
    /**
     * The flag is set before requestRebind, so the pass that requestRebind schedules sees it.
     */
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
        // Taking and clearing the flags under one lock keeps a concurrent invalidateAll pending for
        // the next pass.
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
     * Accepts only a view whose tag equals the layout string. A null tag or any other tag throws a
     * RuntimeException whose message includes that tag.
     */
    public static PersonalSettingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_personal_setting_0".equals(view.getTag())) {
            return new PersonalSettingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
