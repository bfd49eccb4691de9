/*
 * Binds the login-method chooser layout to typed fields. The constructor maps the root and six
 * views with IDs into an array and casts each slot to its field, and bind() refuses a view whose
 * tag is not this layout's. The layout has no variables, so the dirty-flag methods only track
 * whether a rebind is pending, and executeBindings updates no view.
 */
package com.netease.pineapple.vcr.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.LoadTipsView;

public class ChooseLoginMethodBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the array that mapBindings fills; slot 0 is the root, so
     * the IDs start at 1.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * invalidateAll in the constructor overwrites this with 0x1; any nonzero value means a rebind
     * is pending.
     */
    private long mDirtyFlags = -1L;

    public final ImageView closeBtn;

    public final LoadTipsView loadTips;

    public final LinearLayout neLoginBtn;

    public final LinearLayout qqLoginBtn;

    private final RelativeLayout rootLayout;

    public final LinearLayout weiboLoginBtn;

    public final LinearLayout weixinLoginBtn;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.weixin_login, 2);
        sViewsWithIds.put(R.id.ne_login, 3);
        sViewsWithIds.put(R.id.qq_login, 4);
        sViewsWithIds.put(R.id.weibo_login, 5);
        sViewsWithIds.put(R.id.load_tips, 6);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ChooseLoginMethodBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 is the slot count: the root plus the six IDs above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.closeBtn = (ImageView) bindings[1];
        this.loadTips = (LoadTipsView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind() checks, so a second bind() on the same root throws.
        this.rootLayout.setTag(null);
        this.neLoginBtn = (LinearLayout) bindings[3];
        this.qqLoginBtn = (LinearLayout) bindings[4];
        this.weiboLoginBtn = (LinearLayout) bindings[5];
        this.weixinLoginBtn = (LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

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
            // Only this binding's own flags are checked, because the layout includes no other
            // binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and zeroes the flags under the same lock as invalidateAll, so a request made
            // meanwhile is either seen now or kept for the next pass.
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

    public static ChooseLoginMethodBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is the one data binding puts on this layout's root; any other view, or a root
        // already bound, fails here.
        if (!"layout/activity_choose_login_method_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChooseLoginMethodBinding(bindingComponent, view);
    }

}
