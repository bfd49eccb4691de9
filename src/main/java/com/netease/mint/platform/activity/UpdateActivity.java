/*
 * Base activity that owns a MintUpdateDispatcher for its lifetime and takes LoginCallback events
 * with empty handlers for subclasses to override. The dispatcher is created after the base
 * onCreate, asked to handle pending work on restart, and released on destroy.
 */
package com.netease.mint.platform.activity;

import android.os.Bundle;

import com.netease.mint.platform.auth.LoginCallback;
import com.netease.mint.platform.control.MintUpdateDispatcher;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.orhanobut.logger.Logger;

public abstract class UpdateActivity extends BaseFragmentActivity implements LoginCallback {

    private MintUpdateDispatcher presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dispatcher receives this activity, which serves as its callback.
        presenter = new MintUpdateDispatcher(this);
    }

    @Override
    protected void onRestart() {
        // The null check covers a restart that comes after onDestroy has already cleared the
        // dispatcher.
        if (presenter != null)
            presenter.handlePending();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The dispatcher is released and the field cleared before the base class unregisters
            // the activity.
            presenter.unregister2();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCharge(String order) {
        // Only logs; subclasses override this to act on the order.
        Logger.e("recharge() called with: ");
    }

    @Override
    public void onBindPhone(String orderId) {

    }

    @Override
    public void onSesame() {

    }

    @Override
    public void onLoginSuccess(AccessTokenBean tokenBean) {

    }

    @Override
    public void onCancelLogin() {

    }

    @Override
    public void onUserStateChanged(UserStateChange changed) {

    }
}
