/*
 * Binds a layout whose root is a CommentItemView and exposes that root as commentItemView.
 * sViewsWithIds is null, so mapBindings returns just slot 0, cast to CommentItemView; a different
 * root class would fail with a ClassCastException here. After construction, only mDirtyFlags
 * changes: invalidateAll sets it to 1 and executeBindings sets it to 0. bind creates an instance
 * only for a root carrying this layout's tag.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.netease.pineapple.vcr.view.CommentItemView;

public class SecondPageCommentItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final CommentItemView commentItemView;
    private long mDirtyFlags = -1;

    public SecondPageCommentItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The single slot holds the root; no other views are collected.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.commentItemView = (CommentItemView) bindings[0];
        // Clears the framework's layout tag from the root for callers' use.
        this.commentItemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty and requests a pass.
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
     * The pass resets the flag and does nothing more, since no variables exist.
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
     * Returning false means field changes are never acted on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static SecondPageCommentItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or non-matching tag throws with the tag it found.
        if ("layout/second_page_comment_item_0".equals(view.getTag())) {
            return new SecondPageCommentItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
