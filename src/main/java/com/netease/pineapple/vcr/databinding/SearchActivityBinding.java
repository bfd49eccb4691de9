/*
 * Holds references to a screen's views: a search bar, a category list and two included list
 * layouts, each of which has its own nested binding. The constructor walks the tree once.
 * sIncludes names the slot that receives each included layout's binding, and sViewsWithIds names
 * the slot of each plain view. The two nested bindings are linked as contained bindings, and
 * invalidateAll, hasPendingBindings and executeBindings pass each call on to them, so the whole
 * screen is marked, checked and refreshed together. mDirtyFlags, guarded by the object's lock,
 * records only this object's own state.
 */
package com.netease.pineapple.vcr.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.LoadTipsView;

public class SearchActivityBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView categoryList;
    public final ImageView clearTextBtn;
    public final ListContentViewLayoutBinding listContentView;
    public final ImageView icBackBtn;
    public final ImageView icSearchIcon;
    public final LoadTipsView loadTipsView;
    private final RelativeLayout rootRelativeLayout;
    private final LinearLayout rootLinearLayout;
    public final RelativeLayout searchActionBar;
    public final TextView searchBtn;
    public final SearchListContentViewLayoutBinding searchListContentView;
    public final EditText searchEditText;
    public final FrameLayout contentFrame;
    public final RelativeLayout searchRl;
    public final FrameLayout touchHolder;

    static {
        // Sized to 15, the same slot count that mapBindings uses. Each entry ties an include to
        // the view that holds it: search_list_content_view_layout inside slot 2 (contentFrame) is
        // bound into slot 4, and list_content_view_layout inside slot 1 (rootLinearLayout) is
        // bound into slot 3.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(2, new String[]{"search_list_content_view_layout"},
                new int[]{4}, new int[]{R.layout.search_list_content_view_layout});
        sIncludes.setIncludes(1, new String[]{"list_content_view_layout"},
                new int[]{3}, new int[]{R.layout.list_content_view_layout});
        // Plain views take slots 5 to 14. Slots 0 to 4 already hold the root, the two include
        // parents and the two included bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_action_bar, 5);
        sViewsWithIds.put(R.id.ic_back_btn, 6);
        sViewsWithIds.put(R.id.search_rl, 7);
        sViewsWithIds.put(R.id.ic_search_icon, 8);
        sViewsWithIds.put(R.id.search_edit_text, 9);
        sViewsWithIds.put(R.id.clear_text_btn, 10);
        sViewsWithIds.put(R.id.search_btn, 11);
        sViewsWithIds.put(R.id.categroy_list, 12);
        sViewsWithIds.put(R.id.touch_holder, 13);
        sViewsWithIds.put(R.id.load_view_main, 14);
    }

    public SearchActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two is passed here, which matches the number of included bindings.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.categoryList = (RecyclerView) bindings[12];
        this.clearTextBtn = (ImageView) bindings[10];
        // Slot 3 holds a binding object rather than a view, because sIncludes sends the included
        // layout there.
        this.listContentView = (ListContentViewLayoutBinding) bindings[3];
        // Links the included binding to this one as its container.
        setContainedBinding(this.listContentView);
        this.icBackBtn = (ImageView) bindings[6];
        this.icSearchIcon = (ImageView) bindings[8];
        this.loadTipsView = (LoadTipsView) bindings[14];
        this.rootRelativeLayout = (RelativeLayout) bindings[0];
        // Clears the tags that slots 0, 1 and 2 carried. bind() had matched the root's tag against
        // the layout string.
        this.rootRelativeLayout.setTag(null);
        this.rootLinearLayout = (LinearLayout) bindings[1];
        this.rootLinearLayout.setTag(null);
        this.searchActionBar = (RelativeLayout) bindings[5];
        this.searchBtn = (TextView) bindings[11];
        // Slot 4 is filled by the second sIncludes entry, so it is also a binding object, not a
        // view.
        this.searchListContentView = (SearchListContentViewLayoutBinding) bindings[4];
        setContainedBinding(this.searchListContentView);
        this.searchEditText = (EditText) bindings[9];
        this.contentFrame = (FrameLayout) bindings[2];
        this.contentFrame.setTag(null);
        this.searchRl = (RelativeLayout) bindings[7];
        this.touchHolder = (FrameLayout) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Initializers run before the constructor body even though this is declared after it. So the
     * constructor's invalidateAll call is what leaves 0x4 here.
     */
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        listContentView.invalidateAll();
        searchListContentView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (listContentView.hasPendingBindings()) {
            return true;
        }
        if (searchListContentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock means a invalidateAll that arrives afterwards sets the
        // flags again and is handled on the next pass, not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs after this object's flags are taken. Each call brings one included binding up to
        // date within the same pass, listContentView first.
        executeBindingsOn(listContentView);
        executeBindingsOn(searchListContentView);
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
     * A tag that is null or does not equal the layout string throws a RuntimeException whose
     * message includes that tag.
     */
    public static SearchActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/vcr_neteasecode_search_activity_0".equals(view.getTag())) {
            return new SearchActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
